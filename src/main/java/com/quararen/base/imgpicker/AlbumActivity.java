/*
 * Returns one image path to the caller as the "picture.result" extra with RESULT_OK, either from a
 * tapped grid cell or from a new camera photo. initViewData binds the views and builds a
 * three-column grid over imagePaths. It shows the camera button only when the device has a camera,
 * then starts loading. Loading asks for the storage permission and reads MediaStore on a worker
 * thread. takePhoto asks for the camera permission, prepares a target path and URI, and starts the
 * camera with request code 0, which onActivityResult matches.
 */
package com.quararen.base.imgpicker;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quararen.base.BaseActivity;
import com.quararen.base.R;
import com.quararen.permission.PermissionCallback;
import com.quararen.permission.PermissionRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/common/album")
public class AlbumActivity extends BaseActivity implements View.OnClickListener, AlbumAdapter.OnItemClickListener {
    ImageView cameraButton;
    RecyclerView recyclerView;
    ImageView backButton;

    /**
     * Stays null until camera permission is granted. onActivityResult checks it, so a code-0
     * result without a prepared path is ignored.
     */
    String photoPath;  //拍照图片的存储路径
    private File photoFile;
    private AlbumAdapter adapter;
    /**
     * The adapter reads this same list by reference, so any change to it must be followed by a
     * notify call.
     */
    private final List<String> imagePaths = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.base_activity_album;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns early and the activity stays open.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The camera wrote into the file named by photoPath through EXTRA_OUTPUT, so the path is
        // returned, not the URI.
        if (requestCode == 0 && photoPath != null) {
            Intent intent = new Intent();
            intent.putExtra("picture.result", photoPath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The camera button is matched by reference and the back button by id, and each check runs
        // independently.
        if(v == cameraButton) {
            takePhoto();
        }
        if( v.getId() == R.id.back_image_view){
            finish();
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        // The adapter shows imagePaths in the same order, so the tapped position indexes this list
        // directly.
        intent.putExtra("picture.result", imagePaths.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void observeLiveData() {

    }

    @Override
    public void initViewData() {
        super.initViewData();
        cameraButton = findViewById(R.id.camera_image_view);
        recyclerView = findViewById(R.id.recycler_view);
        backButton = findViewById(R.id.back_image_view);
        backButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AlbumAdapter(this, imagePaths);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        PackageManager pm = getPackageManager();
        // FEATURE_CAMERA_ANY is true for a front, back or external camera.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            cameraButton.setVisibility(View.VISIBLE);
        } else {
            cameraButton.setVisibility(View.GONE);
        }
        loadImages();
    }

    /**
     * This runs on a worker thread and collects the paths in its own list; the UI thread adds them
     * to the imagePaths list the adapter reads and notifies the adapter once.
     */
    private final Runnable loadImagesTask = new Runnable() {
        @Override
        public void run() {
            ContentResolver cr = getContentResolver();
            Cursor cursor = null;
            // Rows are gathered in a local list, so the worker thread never touches imagePaths.
            final List<String> paths = new ArrayList<>();
            try {
                // No selection is given, so every image row is returned, sorted by DATE_MODIFIED
                // descending so the newest comes first.
                cursor = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]
                                {
                                        MediaStore.Images.Media._ID,
                                        MediaStore.Images.Media.DATA,
                                        MediaStore.Images.Media.DATE_MODIFIED
                                },
                        null,
                        null,
                        MediaStore.Images.Media.DATE_MODIFIED + " desc"
                );

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // The DATA column holds the file path that is later passed to the image
                        // loader and returned to the caller.
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        paths.add(path);
                    } while (cursor.moveToNext());
                }
                // This is posted even when no rows were found, in which case it adds nothing and
                // only refreshes the grid.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imagePaths.addAll(paths);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
            } finally {
                // The finally block closes the cursor even if the query or iteration throws. The
                // posted runnable only reads the copied list, so closing here is fine.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    };

    //加载所有图片
    public void loadImages() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionRequester permission = new PermissionRequester(this);
        // Images load only on grant. On denial the base callback handles it and the grid stays
        // empty.
        permission.request(permissionList.listIterator(), new PermissionCallback() {
            @Override
            public void onGranted() {
                //开启线程
                new Thread(loadImagesTask).start();
            }
            @Override
            public void onDenied(String permit, String tips) {
                super.onDenied(permit, tips);
            }
        });
    }

    //拍照
    public void takePhoto() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        PermissionRequester permission = new PermissionRequester(this);
        permission.request(permissionList.listIterator(), new PermissionCallback() {
            @Override
            public void onGranted() {
                //指定图片的存放路径，等下要把图片存放到这个地方
                photoPath = Environment.getExternalStorageDirectory().getPath() + "/" + String.valueOf(System.currentTimeMillis()) + "photo.jpg";
                photoFile = new File(photoPath);  //传入路径参数，封装为文件类
                //准备跳转到拍照的意图
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri;
                // Below Android N a file URI is passed. From N onward a MediaStore row is inserted
                // with DATA set to photoPath, and its content URI is passed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uri = Uri.fromFile(photoFile);
                } else { //通过内容提供者插入指定路径，得到图片的URI
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, photoPath);
                    uri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            contentValues
                    );  //封装了URI，图片存储路径
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 0 is the value onActivityResult checks for a camera result.
                startActivityForResult(intent, 0);  //打开系统相机
            }
            @Override
            public void onDenied(String permit, String tips) {
                super.onDenied(permit, tips);
            }
        });
    }
}
