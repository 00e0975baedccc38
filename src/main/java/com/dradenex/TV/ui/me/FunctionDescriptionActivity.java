/*
 * Lists the update_records string array, one entry per row, under a title bar with a back button.
 * BaseQuickAdapter binds each string to text1 of the platform simple_list_item_1 layout. A
 * vertical LinearLayoutManager stacks the rows in array order.
 */
package com.dradenex.TV.ui.me;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

import java.util.Arrays;

/**
 * 更新记录：每个版本一行
 */
public class FunctionDescriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_description);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.update_record);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Arrays.asList wraps the resource array as a fixed-size list, so the adapter's data
        // cannot later be added to or removed from in place.
        recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1,
                Arrays.asList(getResources().getStringArray(R.array.update_records))) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        });
    }
}
