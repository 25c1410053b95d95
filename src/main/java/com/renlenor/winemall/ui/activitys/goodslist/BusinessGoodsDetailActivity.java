/*
 * Opens a goods detail screen whose view shows the goods id taken from the intent.
 */
package com.renlenor.winemall.ui.activitys.goodslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The detail screen of a business's goods.
 */
public class BusinessGoodsDetailActivity extends AppCompatActivity {

    /**
     * Passes id and businessId as string extras; onCreate reads only id.
     */
    public static void open(Context context, String id, String businessId) {
        Intent intent = new Intent(context, BusinessGoodsDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("businessId", businessId);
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
