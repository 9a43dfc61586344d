/*
 * Streams the document through SAX and collects each province element into a ProvinceInfo, in
 * document order.
 */
package com.raltarel.app.db;

import com.raltarel.app.bean.ProvinceInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/area/provinces.xml：每个 &lt;province id="" name=""/&gt; 一个省
 */
public class ProvincesHandler extends DefaultHandler {
	private List<ProvinceInfo> list = new ArrayList<ProvinceInfo>();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("province".equals(qName)) {
			ProvinceInfo info = new ProvinceInfo();
			// A missing or non-numeric id makes Integer.parseInt throw and ends the parse; a
			// missing name is stored as null.
			info.setId(Integer.parseInt(attributes.getValue("id")));
			info.setName(attributes.getValue("name"));
			list.add(info);
		}
	}

	public List<ProvinceInfo> getList() {
		return list;
	}
}
