/*
 * Shows a full-screen list of permissions with an icon, title and description for each, and
 * returns RESULT_OK when the user taps confirm. start() launches the activity for a result and
 * stores the permissions in a static field. onCreate reads that field through loadItems and then
 * binds the list and button in setupRecyclerView, so the field must be set before onCreate runs.
 * The adapter reads the activity's items list directly. Back and Home key events are swallowed so
 * they never reach the default handling.
 */
package com.jf.applypermission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppPermission;
import app.common.ColorIds;
import app.common.LayoutIds;
import app.common.ResultInfo;
import app.permission.common.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApplyPermissionActivity extends AppCompatActivity {

    /**
     * Callers match this value in onActivityResult; it is static and not final, so every launch
     * uses whatever value it holds at the time.
     */
    public static int requestCode = 1000;
    /**
     * Static, so it holds the arguments of the latest start() call and is shared by every
     * instance.
     */
    public static AppPermission[] permissions;
    /**
     * Built by loadItems, then reassigned by the adapter constructor to the list it receives; the
     * adapter reads this field, not a copy of its own.
     */
    public List<ResultInfo> items;

    public static void start(Activity activity, AppPermission... permissions) {
        activity.startActivityForResult(new Intent(activity, ApplyPermissionActivity.class), requestCode);
        ApplyPermissionActivity.permissions = permissions;
    }

    /**
     * Needs permissions set by start(); an empty array gives an empty list. icon holds getIcon(),
     * which the adapter later uses as an image resource id.
     */
    public final void loadItems() {
        items = new ArrayList<>();
        for (AppPermission appResult : permissions) {
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setIcon(appResult.getIcon());
            resultInfo.setText(appResult.getDisplayName());
            resultInfo.setDescription(appResult.getDescription());
            items.add(resultInfo);
        }
    }

    public final void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter constructor stores the same list back into items, so the adapter and the
        // activity share one list.
        recyclerView.setAdapter(new PermissionAdapter(items));
        Button confirmButton = findViewById(ViewIds.confirmButton);
        confirmButton.setOnClickListener(this::onConfirm);
    }

    private void onConfirm(View view) {
        // No permission is checked or requested here; confirming always reports RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.applyPermissionLayout);
        // On API 23 and later the window draws the system bar backgrounds, which setStatusBarColor
        // needs for the color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, ColorIds.permissionStatusBar));
        }
        // Order matters: setupRecyclerView hands items to the adapter, so loadItems must fill it
        // first.
        loadItems();
        setupRecyclerView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                // Returning true marks the key as handled, so the default Back handling that would
                // finish the activity never runs.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {

        public PermissionAdapter(List<ResultInfo> items) {
            ApplyPermissionActivity.this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list shows as zero rows instead of throwing.
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NotNull PermissionViewHolder holder, int position) {
            ResultInfo info = items.get(position);
            holder.iconView.setImageResource(info.getIcon());
            holder.titleView.setText(info.getText());
            holder.descView.setText(info.getDescription());
        }

        @NotNull
        @Override
        public PermissionViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            // Passing parent with false takes layout params from the RecyclerView without
            // attaching the view, which RecyclerView does itself.
            View view = LayoutInflater.from(ApplyPermissionActivity.this).inflate(LayoutIds.permissionItemLayout, parent, false);
            return new PermissionViewHolder(view);
        }

        public class PermissionViewHolder extends RecyclerView.ViewHolder {

            public ImageView iconView;
            public TextView titleView, descView;

            /**
             * The three views are looked up once per holder, so binding a row only sets their
             * contents.
             */
            public PermissionViewHolder(@NotNull View itemView) {
                super(itemView);
                descView = itemView.findViewById(ViewIds.descText);
                titleView = itemView.findViewById(ViewIds.titleText);
                iconView = itemView.findViewById(ViewIds.icon);
            }

        }


    }


}
