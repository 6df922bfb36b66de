/*
 * Checks both ways UploadPictureRequest takes a picture. A file is sent Base64 and its bytes must
 * be stored unchanged. A bitmap with an explicit name must be stored as an image that decodes to
 * the same size. The server replies with picture paths, and stored() finds the saved file whose
 * name is the last segment of such a path, so the test can read what was written.
 */
package com.ixradex.protocol.req;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ixradex.TestSupport;
import com.ixradex.model.Picture;
import com.ixradex.protocol.handler.NetRequestHandler;
import com.ixradex.stub.BackEndServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 20: a file or a bitmap sent Base64; the stand-in stores the bytes and returns their paths. */
@RunWith(RobolectricTestRunner.class)
public class UploadPictureRequestTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The stored upload that a returned picture path names. */
    private static byte[] stored(Picture picture) throws Exception {
        // Takes the text after the last '/', so ".../upload/6/1234_licence.jpg" gives
        // "1234_licence.jpg". A path with no '/' is used whole, because lastIndexOf returns -1.
        String name = picture.getPicpath().substring(picture.getPicpath().lastIndexOf('/') + 1);
        for (File f : BackEndServer.uploads()) {
            if (f.getName().equals(name)) return Files.readAllBytes(f.toPath());
        }
        throw new AssertionError("not stored: " + picture.getPicpath());
    }

    @Test
    public void uploadsFileAndBitmapAndGetsStoredPaths() throws Exception {
        TestSupport.startServer();
        byte[] bytes = new byte[3000];
        // i*7+3 is cut to a byte, so the values wrap modulo 256. Any changed byte, and any lost or
        // added byte, makes assertArrayEquals fail.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7 + 3);
        File file = new File(context.getFilesDir(), "licence.jpg");
        Files.write(file.toPath(), bytes);

        List<Picture> pictures = new NetRequestHandler(context).handle(new UploadPictureRequest(6, null, file, null,
                BackEndServer.UPLOAD_URL, BackEndServer.UPLOAD_URL)).getDataList();
        // The returned path is IMG_URL, then "/upload/", then the 6 given to the request, four
        // digits, an underscore and the file's own name, since the name argument was null.
        assertTrue(pictures.get(0).getPicpath(), pictures.get(0).getPicpath().matches(
                BackEndServer.IMG_URL + "/upload/6/\\d{4}_licence\\.jpg"));
        assertArrayEquals(bytes, stored(pictures.get(0)));

        Bitmap bitmap = Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // With no file, the bitmap is encoded and sent under the given name "face.jpg".
        pictures = new NetRequestHandler(context).handle(new UploadPictureRequest(2, "face.jpg", null, bitmap,
                BackEndServer.UPLOAD_URL, BackEndServer.UPLOAD_URL)).getDataList();
        assertTrue(pictures.get(0).getPicpath(), pictures.get(0).getPicpath().endsWith("_face.jpg"));
        byte[] jpeg = stored(pictures.get(0));
        // Only the dimensions are compared, because JPEG encoding is lossy and the red pixels need
        // not come back exact.
        Bitmap back = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(8, back.getWidth());
        assertEquals(5, back.getHeight());
    }
}
