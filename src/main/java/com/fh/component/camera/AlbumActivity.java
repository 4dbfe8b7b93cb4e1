/*
 * Shows the files of the folder from ConstantConfig.getPath as a picture grid and opens a tapped
 * one in an external viewer. onCreate sets the layout, then initView wires the toolbar and grid,
 * and initData fills the list and adapter. Taps turn the stored path into a content URI through
 * the FileProvider described below and grant the viewer read access.
 */
package com.fh.component.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import cn.vellavex.util.Lg;

import com.fh.component.camera.adapter.PictureAdapter;
import com.fh.component.camera.adapter.item.PictureItem;
import com.fh.unibase.config.ConstantConfig;
import com.fh.unimodule.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlbumActivity extends AppCompatActivity {

    public final static String TAG = "AlbumActivity";


    /*
     * 注：打开图片需要在 AndroidManifest.xml 中声明一个 FileProvider，
     * 其 authorities 为 包名 + ".camera.fileProvider"
     */


    private List<PictureItem> Urls = new ArrayList<>();

    protected String imagesFolder = ConstantConfig.imagesFolder;

    //当前选中照片位置
    private int currentPosition;
    //当前打开路径
    protected String path = "";
    protected GridView mGridView; //gridview控件


    private TextView mTvSaveImage;
    private TextView mTvImageCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        path = ConstantConfig.getPath(this);
        initView();
        initData();
    }


    private void initView() {
        Toolbar toolbar = findViewById(R.id.nav_top_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.this.onBackPressed();
            }
        });

        mGridView = findViewById(R.id.grid_photo);
        // The no-data view shows whenever the adapter is empty, for example when the path is not a
        // directory.
        mGridView.setEmptyView(findViewById(R.id.text_nodata));
    }

    private void initData() {
        Intent intent = getIntent();
        //获取当前图片位置
        currentPosition = intent.getIntExtra("currentPosition", 0);

        File file = new File(this.path);
        // A missing or non-directory path leaves the list empty instead of failing.
        if (file.isDirectory()) {
            //获取目录下所有文件，按修改时间从旧到新排列
            File[] files = file.listFiles();
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            //将所有的文件存入list中
            for (File f : files) {
                Urls.add(new PictureItem(f.getAbsolutePath()));
            }
        }
        // Oldest first becomes newest first.
        Collections.reverse(Urls);

        mGridView.setAdapter(new PictureAdapter(Urls, getBaseContext()));


        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The position indexes Urls because the adapter was built from that same list. The
                // authority must match the manifest FileProvider, or getUriForFile throws.
                Uri data = FileProvider.getUriForFile(getBaseContext(), AlbumActivity.this.getApplicationContext().getPackageName() + ".camera.fileProvider", new File(Urls.get(position).getUrl()));
                // Without this flag the viewing app cannot read the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(data, "image/*");
                startActivity(intent);
            }
        });

        Lg.d(TAG, "initData: " + Urls);
    }

}
