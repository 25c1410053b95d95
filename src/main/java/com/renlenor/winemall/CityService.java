/*
 * Runs a one-time background import that copies the region list bundled in the app's assets into
 * the local SQLite table address_id, writing one row per district with its city name.
 * onStartCommand starts a worker thread that opens the database through DatabaseHelper, reads
 * "address.json", parses it with BaseActivity.parseData, and walks provinces, then cities, then
 * districts. When every insert has run, the thread sets the "iscun" preference to true and stops
 * the service. The db and helper fields are assigned only inside that worker thread.
 */
package com.renlenor.winemall;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.renlenor.winemall.DB.DatabaseHelper;
import com.renlenor.winemall.bean.JsonBean;
import com.renlenor.winemall.ui.base.BaseActivity;
import com.renlenor.winemall.utils.GetJsonDataUtil;
import com.youth.xframe.utils.XPreferencesUtils;

import java.util.ArrayList;

public class CityService extends Service {
    private SQLiteDatabase db;
    private DatabaseHelper helper;
    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Parsing and inserts run on a new thread so onStartCommand returns at once and the main
        // thread is not held up.
        new Thread(new Runnable() {
            @Override
            public void run() {

                helper = new DatabaseHelper(getApplicationContext());
                db = helper.getReadableDatabase();
                String JsonData = new GetJsonDataUtil().getJson(getApplicationContext(), "address.json");//获取assets目录下的json文件数据

                ArrayList<JsonBean> jsonBean = BaseActivity.parseData(JsonData);//转成实体
                //遍历省份
                for (int i = 0; i < jsonBean.size(); i++) {
                    // The province index i only leads to its cities; no province name is stored in
                    // any row.
                    for (int j = 0; j < jsonBean.get(i).getSeconds().size(); j++) {
                        String cityname = jsonBean.get(i).getSeconds().get(j).getSecondName();
                        //遍历区县
                        for (int k = 0; k < jsonBean.get(i).getSeconds().get(j).getThirds().size(); k++) {
                            String areaname = jsonBean.get(i).getSeconds().get(j).getThirds().get(k).getThirdName();
                            // Prefixing "" turns the district id into a String for the cityid
                            // column, whatever type getThirdId returns.
                            String areaid = "" +jsonBean.get(i).getSeconds().get(j).getThirds().get(k).getThirdId();
                            ContentValues values=new ContentValues();
                            values.put("qu",areaname);
                            values.put("cityid",areaid);
                            values.put("shi",cityname);
                            // Each insert runs on its own with no enclosing transaction, and this
                            // method never clears the table first, so a second start adds the same
                            // rows again.
                            db.insert("address_id",null,values);
                        }
                    }
                }
                // The flag is written only after the loops finish, so an exception thrown during
                // parsing or inserting leaves it unset.
                XPreferencesUtils.put("iscun",true);
                // stopSelf is called from the worker thread once the import is done, ending the
                // started service.
                stopSelf();
            }
        }).start();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
