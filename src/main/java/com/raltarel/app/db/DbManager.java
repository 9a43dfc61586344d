/*
 * Opens the city.db database and, when its province table is empty, seeds it from three XML assets
 * parsed with SAX handlers. Provinces, cities and districts are all parsed before anything is
 * saved, and the province table alone decides whether seeding is needed.
 */
package com.raltarel.app.db;

import net.tsz.afinal.FinalDb;

import android.content.Context;

import com.raltarel.app.bean.CityInfo;
import com.raltarel.app.bean.DistrictsInfo;
import com.raltarel.app.bean.ProvinceInfo;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * 管理数据库的类
 *
 */
public class DbManager {

    /**
     * 初始化数据库
     * @param context
     * @return
     */
    public FinalDb initDbTableData(Context context){
        FinalDb dDb = FinalDb.create(context, "city.db",true);
        // Locking on the class lets only one caller at a time run the empty check and the import,
        // so two first calls do not both load the assets.
        synchronized (DbManager.class) {
            if (dDb.findAll(ProvinceInfo.class).isEmpty()) {
                parseXml(context, dDb);
            }
        }
        return dDb;
    }

    /**
     * 解析XML文件
     */
    public void parseXml(Context context,FinalDb dDb){
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser = factory.newSAXParser();

            //解析省份
            ProvincesHandler provincesHandler = new ProvincesHandler();
            // One SAXParser is reused for the three files, which are parsed one after another.
            saxParser.parse(context.getAssets().open("area/provinces.xml"), provincesHandler);
            List<ProvinceInfo> list_province = provincesHandler.getList();

            //解析城市
            CityHandler cityHandler = new CityHandler();
            saxParser.parse(context.getAssets().open("area/cities.xml"),cityHandler);
            List<CityInfo> list_city = cityHandler.getList();

            //解析区/县
            DistrictsHandler districtsHandler = new DistrictsHandler();
            saxParser.parse(context.getAssets().open("area/districts.xml"),districtsHandler);
            List<DistrictsInfo> list_districts = districtsHandler.getList();

            // Saving starts only after all three files have parsed; an exception from any parse
            // skips every save, leaving the province table empty so the next initDbTableData call
            // tries the import again.
            for(ProvinceInfo info : list_province){
                dDb.save(info);
            }

            for(CityInfo info : list_city){
                dDb.save(info);
            }

            for(DistrictsInfo info : list_districts){
                dDb.save(info);
            }

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
