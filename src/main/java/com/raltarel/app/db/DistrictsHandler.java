/*
 * Streams the document through SAX and turns each district element into a DistrictsInfo appended
 * to list, in document order.
 */
package com.raltarel.app.db;

import com.raltarel.app.bean.DistrictsInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/area/districts.xml：每个 &lt;district id="" cid="" districtName=""/&gt; 一个区/县，cid 是所属市的 id
 */
public class DistrictsHandler extends DefaultHandler {
	private List<DistrictsInfo> list = new ArrayList<DistrictsInfo>();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Matches on qName, so an element name carrying a namespace prefix would not match and
		// would be skipped.
		if ("district".equals(qName)) {
			DistrictsInfo info = new DistrictsInfo();
			info.setId(Integer.parseInt(attributes.getValue("id")));
			info.setCid(Integer.parseInt(attributes.getValue("cid")));
			info.setDistrictName(attributes.getValue("districtName"));
			list.add(info);
		}
	}

	/**
	 * Returns the live list; it is never cleared, so reusing one handler for a second parse
	 * appends to the first result.
	 */
	public List<DistrictsInfo> getList() {
		return list;
	}
}
