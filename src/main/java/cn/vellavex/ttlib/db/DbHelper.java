/*
 * Sets up LitePal with one named database holding the advert table and the app's own tables, and
 * finds stored adverts by location.
 */
package cn.vellavex.ttlib.db;

import android.content.Context;

import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.util.AdvertUtils;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class DbHelper {

    /**
     * 打开广告数据库：广告表之外，再加上 App 自己的数据表
     */
    public static void initAdvDatabase(Context context, String dbName, int version, List<String> tables) {
        // initialize must come before use; each entry of tables is a model's full class name, and
        // a null list throws in the loop.
        LitePal.initialize(context);
        LitePalDB litePalDB = new LitePalDB(dbName, version);
        litePalDB.addClassName(AdvertModel.class.getName());
        for (String table : tables) {
            litePalDB.addClassName(table);
        }
        LitePal.use(litePalDB);
    }

    /**
     * 按广告位查找第一条开启的广告
     */
    public static AdvertModel searchFirstAdvertByType(String type) {
        return AdvertUtils.searchFirstAdvertByLocation(type);
    }
}
