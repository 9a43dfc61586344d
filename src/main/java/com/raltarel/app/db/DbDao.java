/*
 * Read-only lookups over a province, city and district table; each query first goes through
 * DbManager.initDbTableData, so whichever query runs first on a fresh database also triggers the
 * import of the bundled area data.
 */
package com.raltarel.app.db;

import net.tsz.afinal.FinalDb;

import android.content.Context;

import com.raltarel.app.bean.CityInfo;
import com.raltarel.app.bean.DistrictsInfo;
import com.raltarel.app.bean.ProvinceInfo;

import java.util.List;

public class DbDao{
    private static DbDao dbDao;

    private DbDao(){

    }
    /**
     * Lazily creates the single instance on the first call and returns that same instance on later
     * calls.
     */
    public static DbDao getInstance(){
        if(dbDao == null){
            dbDao = new DbDao();
        }
        return dbDao;
    }

    /**
     * 查询所有的省份
     * @param context
     * @return
     */
    public List<ProvinceInfo> queryAll(Context context){
        FinalDb dDb = new DbManager().initDbTableData(context);
        List<ProvinceInfo> provinceInfos = dDb.findAll(ProvinceInfo.class);
        return provinceInfos;
    }

    /**
     * 根据省的ID查询城市
     * @param id
     * @param context
     * @return
     */
    public List<CityInfo> queryCityByPid(int id,Context context){
        FinalDb dDb = new DbManager().initDbTableData(context);
        // Cities link to their province through pid; the int id is written inside quotes, e.g. id
        // 3 gives the condition pid = '3'.
        List<CityInfo> cityInfoList = dDb.findAllByWhere(CityInfo.class,"pid = '"+id+"'");
        return cityInfoList;
    }

    /**
     * 根据城市的id查询县/区
     * @param id
     * @param context
     * @return
     */
    public List<DistrictsInfo> queryDistrictByCid(int id,Context context){
        FinalDb dDb = new DbManager().initDbTableData(context);
        List<DistrictsInfo> districtsInfoList = dDb.findAllByWhere(DistrictsInfo.class,"cid = '"+id+"'");
        return districtsInfoList;
    }
}
