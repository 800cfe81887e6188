/*
 * Parses an XML server list into two DataItemResult lists keyed "GWGAMESVR" and "GWMARKETSVR".
 * Each item holds Ip and Port strings. Only the direct element children of the root are read, and
 * their Type attribute picks the list; other types are dropped. When the document parses, the map
 * has both keys, possibly with empty lists. Any parse or configuration error gives null.
 */
package com.velvino.gts.util;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.clientcore.types.DataItemDetail;
import com.velvino.gts.clientcore.types.DataItemResult;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 服务器列表的数据解析工具类
 * 
 */
public class ParserXMLDataUtil {

	/**
	 * 解析服务器列表
	 */
	public static HashMap parseServerList(String responseXMLText) {

		Element root = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止DOCTYPE声明，防止外部实体注入；解析器不支持时忽略
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			AppUtil.printException(e);
		}
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			ByteArrayInputStream reader = new ByteArrayInputStream(
					responseXMLText.getBytes());
			Document document = builder.parse(reader);
			root = document.getDocumentElement();

			if (root != null) {
				NodeList itemChilds = root.getChildNodes();
				if (itemChilds != null) {
					DataItemResult gameServers = new DataItemResult();
					DataItemResult marketServers = new DataItemResult();
					DataItemDetail dataItem;
					Node node;
					for (int i = 0; i < itemChilds.getLength(); i++) {
						node = itemChilds.item(i);
						// Text and comment nodes between elements fail the node-type check and are
						// skipped.
						if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
							Node itemAttribute = node.getAttributes().getNamedItem(
									"Type");
							// An element without Type keeps the empty string and is added to
							// neither list.
							String type = "";
							if (itemAttribute != null) {
								type = itemAttribute.getNodeValue();
							}
							dataItem = new DataItemDetail();
							// Each element must carry Ip and Port attributes. getNamedItem returns
							// null otherwise, and the following getNodeValue call throws
							// NullPointerException, which none of these catch blocks handle.
							dataItem.putString("Ip",node.getAttributes().getNamedItem("Ip")
									.getNodeValue());
							dataItem.putString("Port", node.getAttributes()
									.getNamedItem("Port").getNodeValue());
							if ("GWGAMESVR".equals(type)) {
								gameServers.addItem(dataItem);
							} else if ("GWMARKETSVR".equals(type)) {
								marketServers.addItem(dataItem);
							}
						}
					}
					HashMap result = new HashMap();
					result.put("GWGAMESVR", gameServers);
					result.put("GWMARKETSVR", marketServers);
					return result;
				}
			}
		} catch (ParserConfigurationException e) {
			AppUtil.printException(e);
		} catch (FileNotFoundException e) {
			AppUtil.printException(e);
		} catch (SAXException e) {
			AppUtil.printException(e);
		} catch (IOException e) {
			AppUtil.printException(e);
		}
		return null;
	}

}
