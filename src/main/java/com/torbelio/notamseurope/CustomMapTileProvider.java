package com.torbelio.notamseurope;

import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Google Maps tile provider for zoom levels 7 to 11.
 * Tiles below zoom 11 are read with {@link AssetManager}; zoom 11 tiles are read from
 * external storage and downloaded first when missing.
 */
public class CustomMapTileProvider implements TileProvider {
    private static final int TILE_WIDTH = 256;
    private static final int TILE_HEIGHT = 256;
    private static final int BUFFER_SIZE = 16384;
    private AssetManager mAssets;

    /**
     * Initializes new instance of {@link CustomMapTileProvider} using assets from {@code assets}.
     *
     * @param assets {@link AssetManager} used for getting tile images.
     */
    public CustomMapTileProvider(AssetManager assets) {
        this.mAssets = assets;
    }


    /**
     * Zoom 6 and below, zoom above 11, and tiles outside the covered area return NO_TILE. Zoom 11
     * tiles are downloaded on the calling thread when the file is absent, then read from disk.
     */
    @Override
    public Tile getTile(int x, int y, int zoom) {

        if (zoom <= 6) return NO_TILE;
        switch (zoom) {
            case 7:
                if (x < 73 || x > 79 || y < 47 || y > 49) return NO_TILE;
                break;
            case 8:
                if (x < 146 || x > 159 || y < 95 || y > 99) return NO_TILE;
                break;
            case 9:
                if (x < 292 || x > 319 || y < 193 || y > 199) return NO_TILE;
                break;
            case 10:
                if (x < 585 || x > 639 || y < 386 || y > 398) return NO_TILE;
                break;
            case 11:
                if (x < 1170 || x > 1279 || y < 758 || y > 804) return NO_TILE;
                break;
        }
        if(zoom > 11) return NO_TILE;
        if (zoom == 11) {
            // Tiles for zoom 11 are kept under NotamsAero on external storage, with the same file
            // name as the download path.
            File myFile = new File(Environment.getExternalStorageDirectory() + "/NotamsAero/" + getTileFilename(x, y, zoom));
            if (!myFile.exists()) DownloadFromUrl(getTileFilename(x, y, zoom));
        }
        byte[] image = readTileImage(x, y, zoom);
        // A failed read returns null rather than NO_TILE. In the TileProvider contract, null means
        // no tile is available at this time, while NO_TILE means none exists.
        return image == null ? null : new Tile(TILE_WIDTH, TILE_HEIGHT, image);
    }

    /**
     * Reads tile image from external storage (zoom 11) or from the assets.
     *
     * @param x    x coordinate of tile.
     * @param y    y coordinate of tile.
     * @param zoom zoom level of tile.
     * @return Tile for the specified coordinates or {@code null} if there is no such tile.
     */
    private byte[] readTileImage(int x, int y, int zoom) {
        // Reads in 16 KB chunks. Returns null on IOException or OutOfMemoryError. Both streams are
        // closed in finally, and errors from close are ignored.
        InputStream in = null;
        ByteArrayOutputStream buffer = null;
        try {
            if (zoom == 11) {
                File myFile = new File(Environment.getExternalStorageDirectory() + "/NotamsAero/" + getTileFilename(x, y, zoom));
                in = new FileInputStream(myFile);
            } else in = mAssets.open(getTileFilename(x, y, zoom));
            buffer = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[BUFFER_SIZE];

            while ((nRead = in.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }

            buffer.flush();

            return buffer.toByteArray();
        } catch (IOException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (Exception ignored) {

                }
            if (buffer != null)
                try {
                    buffer.close();
                } catch (Exception ignored) {

                }
        }
    }

    /**
     * Example: zoom 11, x 1200, y 780 yields "11/1200/780and.png".
     */
    private String getTileFilename(int x, int y, int zoom) {

        String dosyaAdi = zoom + "/" + x + "/" + y + "and.png";
        Log.d("tile:",dosyaAdi);
        return dosyaAdi;
    }

    public void DownloadFromUrl(String imageName) {
        try {
            // The whole response is read into memory before the file is opened, so a failed
            // transfer leaves no file and the tile is requested again next time. IOException is
            // only logged, and the following read then returns null.
            URL url = new URL("http://www.tiles.example/tile/" + imageName);
            File file = new File(Environment.getExternalStorageDirectory() + "/NotamsAero/" + imageName);

            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            try (InputStream inputStream = url.openConnection().getInputStream();
                 BufferedInputStream bufferinstream = new BufferedInputStream(inputStream)) {
                int current = 0;
                while ((current = bufferinstream.read()) != -1) {
                    baf.append((byte) current);
                }
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(baf.toByteArray());
            }
        } catch (IOException e) {
            Log.d("TileError:",  "" + e);

        }
    }
}
