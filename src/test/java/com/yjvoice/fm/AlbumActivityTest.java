/*
 * Checks the image picker against a fake MediaStore: its grid lists the provider's rows, a tap
 * returns the tapped image's path, and the camera button returns a photo path only when capture
 * succeeds. The @Before step installs the provider, grants every permission the manifest asks for
 * and reports a camera, so each test starts from the same two images.
 */
package com.yjvoice.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.*;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.base.*;
import com.quararen.base.imgpicker.AlbumActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Before
    public void mediaStoreOfTwoImages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registering under MediaStore.AUTHORITY routes the activity's MediaStore queries and
        // inserts to this object.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new FileProvider() { // only its query and insert are used
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                // The cursor takes whatever columns the caller asks for, and MatrixCursor.addRow
                // rejects a row whose length differs, so the query must ask for exactly three
                // columns.
                MatrixCursor images = new MatrixCursor(columns);
                images.addRow(new Object[]{1, "/sdcard/DCIM/b.jpg", 2});
                images.addRow(new Object[]{2, "/sdcard/DCIM/a.jpg", 1});
                return images;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return Uri.withAppendedPath(uri, "3");
            }
        });
        // A user who allows every request: only what the manifest declares can be granted.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    @Test
    public void listsTheMediaStoreImagesAndReturnsTheTappedOne() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitForTicking(() -> grid.getChildCount() == 2));
        // Child 1 is the second cursor row, a.jpg, so the result names that file rather than the
        // first.
        grid.getChildAt(1).performClick();
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals("/sdcard/DCIM/a.jpg", shadowOf(album).getResultIntent().getStringExtra("picture.result"));
    }

    @Test
    public void onlyASuccessfulCaptureReturnsThePhotoPathAndToolbarBackCloses() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        album.findViewById(R.id.camera_image_view).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(album).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // A cancelled capture leaves the picker open; only RESULT_OK finishes it with a path.
        assertFalse(album.isFinishing());
        shadowOf(album).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(album.isFinishing());
        assertTrue(shadowOf(album).getResultIntent().getStringExtra("picture.result").endsWith("photo.jpg"));

        // The toolbar base class is built on its own to check that its back button finishes it.
        BaseToolbarActivity toolbar = Robolectric.buildActivity(BaseToolbarActivity.class).setup().get();
        toolbar.findViewById(R.id.back_btn).performClick();
        assertTrue(toolbar.isFinishing());
    }
}
