/*
 * Opens a detail screen for the shop's own goods, whose view shows the goods id taken from the
 * intent.
 */
package com.renlenor.winemall.ui.activitys.goodslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The detail screen of goods sold by the shop itself.
 */
public class TYGoodsDetailsActivity extends AppCompatActivity {

    /**
     * Passes id, businessId and from as string extras; onCreate reads only id.
     */
    public static void open(Context context, String id, String businessId, String from) {
        Intent intent = new Intent(context, TYGoodsDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("businessId", businessId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        // Without an id extra the text reads "商品 null".
        view.setText("商品 " + getIntent().getStringExtra("id"));
        setContentView(view);
    }
}
