/*
 * A SAX callback handler that turns the order history XML into a HistDataResult and a list of
 * Order objects. startDocument creates all of its state, so it has to run before the other
 * callbacks. Each row start tag becomes an Order read entirely from attributes and is appended at
 * once. Text for filename, total and num_per_page builds up in a buffer cleared at every start tag
 * and is stored when the element closes. The owning parser collects getResult and getOrders after
 * the parse completes.
 */
package com.velvino.gts.pages.menu.hist.data.order;

import com.velvino.gts.pages.menu.hist.data.Addition;
import com.velvino.gts.pages.menu.hist.data.HistDataResult;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SaxOrderParser$MyHandler extends DefaultHandler {
	private HistDataResult result;
	private Addition addition;
	private List orders;
	private Order order;
	
	private StringBuilder	text;

	public HistDataResult getResult() {
		return result;
	}

	public List getOrders() {
		return orders;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// One text node can arrive over several calls, so the pieces are appended to the buffer.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Matching uses the qName with exact case. The buffer holds only text after the latest
		// start tag, which for these leaf elements is their full content.
		if (qName.equals("filename")) {
			result.setFilename(text.toString());
		} else if (qName.equals("total")) {
			addition.setTotal(text.toString());
		} else if (qName.equals("num_per_page")) {
			addition.setNumPerPage(text.toString());
		} else if (qName.equals("addition")) {
			// The filled Addition reaches the result only when the closing addition tag appears.
			result.setAddition(addition);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Fresh state on each document keeps a reused handler from mixing the rows of two parses.
		result = new HistDataResult();
		addition = new Addition();
		orders = new ArrayList();
		text = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if (qName.equals("row")) {
			order = new Order();
            // The names must match the XML exactly, including "INVALIDTIME" and "AdvancedConsign".
            // An absent attribute leaves its field null, and a null flag makes the later status
            // lookups throw.
            String value = attributes.getValue("opentime");
            order.setOpentime(value);

            value = attributes.getValue("orderid");
            order.setOrderid(value);

            value = attributes.getValue("consigntype");
            order.setConsigntype(value);

            value = attributes.getValue("productcode");
            order.setProductcode(value);

            value = attributes.getValue("ordertype");
            order.setOrdertype(value);

            value = attributes.getValue("price");
            order.setPrice(value);

            value = attributes.getValue("lot");
            order.setLot(value);              
            
            value = attributes.getValue("flag");
            order.setFlag(value);    
            
            value = attributes.getValue("INVALIDTIME");
            order.setInvalidtime(value);  
            
            value = attributes.getValue("limitprice");
            order.setLimitprice(value);  
            
            value = attributes.getValue("optype");
            order.setOptype(value);  

            value = attributes.getValue("borderid");
            order.setBorderid(value);  

            value = attributes.getValue("closeorderid");
            order.setCloseorderid(value);  

            value = attributes.getValue("validtype");
            order.setValidtype(value);  

            value = attributes.getValue("AdvancedConsign");
            order.setAdvancedConsign(value);  

            value = attributes.getValue("backoutid");
            order.setBackoutid(value);  
            // Appending at the start tag keeps the orders in document order.
            orders.add(order);
		}
		// Clearing on every start tag stops text before an element from joining that element's
		// value.
		text.setLength(0);
	}
}
