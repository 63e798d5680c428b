/*
 * Checks the album picker and the image viewer. Photos is registered under the media store
 * authority and answers every query with the same two paths, so the album grid has exactly two
 * entries. The first test checks that confirming with nothing picked shows a toast, and that
 * picking the second entry returns its path with result code 2 and closes the screen. The second
 * test opens the viewer on a relative comment-image path and waits for a bitmap other than the
 * default one, then checks that the viewer closes when given no photo.
 */
package com.aldetra.myeat.widget.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    /** Test stand-in for the device's media store: two photos. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports a successful load, as the ContentProvider contract requires.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every argument is ignored: each query gets a.jpg then b.jpg under the DATA column,
            // so grid position 1 is always b.jpg.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {"/sdcard/DCIM/a.jpg"});
            cursor.addRow(new Object[] {"/sdcard/DCIM/b.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The album only queries, so these writes report nothing inserted and no rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aChosenPhotoIsReturnedAndNoneIsRefused() {
        // Registering under MediaStore.AUTHORITY routes the album's image queries to Photos.
        Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.photo_grid);
        // Two rows in the cursor give two grid items.
        assertEquals(2, grid.getAdapter().getCount());
        album.findViewById(R.id.top_bar_right_txt).performClick();
        // Confirming before anything is picked must not return a result; only a toast appears.
        assertEquals("您还未选中相片", ShadowToast.getTextOfLatestToast());

        // Position 1 selects the second row, "/sdcard/DCIM/b.jpg".
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        album.findViewById(R.id.top_bar_right_txt).performClick();
        // This code 2 and the "photo" extra are what ChangeInfoActivityTest feeds back as an album
        // answer.
        assertEquals(2, shadowOf(album).getResultCode());
        assertEquals("/sdcard/DCIM/b.jpg", shadowOf(album).getResultIntent().getStringExtra("photo"));
        assertTrue(album.isFinishing());
    }

    @Test
    public void aCommentPhotoIsShownFromTheSiteAndNoPhotoCloses() throws Exception {
        Backend.start();
        ImageProcessingActivity photo = Robolectric.buildActivity(ImageProcessingActivity.class,
                new Intent().putExtra("photo", "images/comment/1.jpg")).setup().get();
        ImageView image = (ImageView) photo.findViewById(R.id.image_processing);
        // the site's image, not the placeholder shown while loading or on failure
        Waits.until(() -> shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId()
                != R.drawable.img_default);

        // With no "photo" extra, the viewer finishes itself during setup.
        assertTrue(Robolectric.buildActivity(ImageProcessingActivity.class).setup().get().isFinishing());
    }
}
