package com.raltarel.app.nettask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide singleton with two independent sets of maps, one for classroom images and one for
 * hot-sell images. Both sets follow the same rules.
 */
public class ImageCash {

    private static ImageCash instance = null;

    private Map<String, String> picURL = new HashMap<String, String>();      // 课堂   存储  所有  图片拼接  url 地址  (方便下载 去除重复)
    private Map<String, String> picPath = new HashMap<String, String>(); // 课堂  加载图片    缓存   文件名

    private Map<String, String> hotsell_picURL = new HashMap<String, String>();      // 热销   存储  所有  图片拼接  url 地址  (方便下载 去除重复)
    private Map<String, String> hotsell_picPath = new HashMap<String, String>(); // 热销  加载图片    缓存   文件名


    public static ImageCash getInstance() {
        if (instance == null) {
            synchronized (ImageCash.class) {
                if (instance == null) {
                    instance = new ImageCash();
                }
            }
        }

        return instance;
    }


    public void putURLHashMap(String keyURL) {  // 存储  图片  拼接的url 网络地址
        // Keys count insertions: "0" when WhetherShouldDownload adds the first entry, otherwise
        // size + 1. For example, the third entry gets "3". Keys stay unique because nothing is
        // ever removed.
        picURL.put(picURL.size() + 1 + "", keyURL);
    }


    public void putPathHashMap(String path, String uri) //  缓存  图片名   缓存map
    {
        // Maps a cache file name to its uri; a repeated path replaces the earlier uri.
        picPath.put(path, uri);
    }

    public String getPathHashMap(String key) {
        return picPath.get(key);
    }

    /**
     * A true result means the caller should download, and key is recorded in picURL in that case.
     */
    public Boolean WhetherShouldDownload(String key) {
        if (picURL.isEmpty()) {
            picURL.put("0", key); // map 是空的  第一次添加  直接插入Map
            return true;
        } else {
            for (Object obj : picURL.keySet())   // map 不是空的  与所有值对比
            {
                if (picURL.get(obj).equals(key)) {
                    return false;    //  相同  不用下载
                }
            }
            picURL.put(picURL.size() + 1 + "", key);   // 不同  插入Map  需要下载
            return true;
        }
    }



    public void putHotSellURLHashMap(String keyURL) {  // 存储  图片  拼接的url 网络地址
        // Uses the same key numbering as putURLHashMap, over hotsell_picURL.
        hotsell_picURL.put(hotsell_picURL.size() + 1 + "", keyURL);
    }


    public void putHotSellPathHashMap(String path, String uri) //  缓存  图片名   缓存map
    {
        hotsell_picPath.put(path, uri);
    }

    public String getHotSellPathHashMap(String key) {
        return hotsell_picPath.get(key);
    }

    /**
     * Same rules as WhetherShouldDownload, applied to the hot-sell maps.
     */
    public Boolean HotSellWhetherShouldDownload(String key) {
        if (hotsell_picURL.isEmpty()) {
            hotsell_picURL.put("0", key); // map 是空的  第一次添加  直接插入Map
            return true;
        } else {
            for (Object obj : hotsell_picURL.keySet())   // map 不是空的  与所有值对比
            {
                if (hotsell_picURL.get(obj).equals(key)) {
                    return false;    //  相同  不用下载
                }
            }
            hotsell_picURL.put(hotsell_picURL.size() + 1 + "", key);   // 不同  插入Map  需要下载
            return true;
        }
    }


}
