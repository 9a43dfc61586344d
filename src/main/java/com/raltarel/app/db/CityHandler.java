/*
 * Builds a list of CityInfo as a SAX parser streams the document; the caller runs the parse with
 * this handler and then reads getList.
 */
package com.raltarel.app.db;

import com.raltarel.app.bean.CityInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/area/cities.xml：每个 &lt;city id="" pid="" cityname=""/&gt; 一个市，pid 是所属省的 id
 */
public class CityHandler extends DefaultHandler {
	private List<CityInfo> list = new ArrayList<CityInfo>();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("city".equals(qName)) {
			CityInfo info = new CityInfo();
			// Integer.parseInt throws NumberFormatException on a missing or non-numeric id or pid,
			// which aborts the whole parse.
			info.setId(Integer.parseInt(attributes.getValue("id")));
			info.setPid(Integer.parseInt(attributes.getValue("pid")));
			info.setCityname(attributes.getValue("cityname"));
			list.add(info);
		}
	}

	public List<CityInfo> getList() {
		return list;
	}
}
