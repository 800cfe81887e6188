/*
 * A SAX callback handler that turns the deal history XML into a HistDataResult and a list of Deal
 * objects. startDocument must run before any other callback, because it creates the result, the
 * Addition, the list and the text buffer. Each row start tag becomes a Deal built entirely from
 * its attributes. Element text builds up in one shared buffer that each start tag clears, so
 * endElement reads the text after the most recent start tag. The owning parser reads getResult and
 * getDeals once parsing ends.
 */
package com.velvino.gts.pages.menu.hist.data.deal;

import com.velvino.gts.pages.menu.hist.data.Addition;
import com.velvino.gts.pages.menu.hist.data.HistDataResult;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SaxDealParser$MyHandler extends DefaultHandler {
	private HistDataResult result;
	private Addition addition;
	private List deals;
	private Deal deal;
	
	private StringBuilder	text;

	public HistDataResult getResult() {
		return result;
	}

	public List getDeals() {
		return deals;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// The parser may deliver one text node over several calls, so the chunks are appended
		// rather than assigned.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Tag names match only with exact case on the qName. For a leaf element such as filename,
		// the buffer holds exactly its content at this point.
		if (qName.equals("filename")) {
			result.setFilename(text.toString());
		} else if (qName.equals("total")) {
			addition.setTotal(text.toString());
		} else if (qName.equals("num_per_page")) {
			addition.setNumPerPage(text.toString());
		} else if (qName.equals("addition")) {
			// The Addition is attached only when the closing addition tag arrives. Without that
			// tag, total and num_per_page are parsed but never reach the result.
			result.setAddition(addition);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// New objects for each document mean a reused handler does not carry rows over from an
		// earlier parse.
		result = new HistDataResult();
		addition = new Addition();
		deals = new ArrayList();
		text = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if (qName.equals("row")) {
			deal = new Deal();
            // Attribute names are case-sensitive and must match the XML exactly:
            // "AdvancedConsign", "PROFIT", "cgse_code" and "cgse_fee" are spelled this way in the
            // feed.
            String value = attributes.getValue("tradetime");
            deal.setTradetime(value);

            value = attributes.getValue("orderid");
            deal.setOrderid(value);

            value = attributes.getValue("consigntype");
            deal.setConsigntype(value);

            value = attributes.getValue("productcode");
            deal.setProductcode(value);

            value = attributes.getValue("ordertype");
            deal.setOrdertype(value);

            value = attributes.getValue("tradeprice");
            deal.setTradeprice(value);

            value = attributes.getValue("openprice");
            deal.setOpenprice(value);

            value = attributes.getValue("lot");
            deal.setLot(value);              
            
            value = attributes.getValue("optype");
            deal.setOptype(value);    
            
            value = attributes.getValue("closeorderid");
            deal.setCloseorderid(value);  
            
            value = attributes.getValue("cgse_code");
            deal.setCgseCode(value);  
            
            value = attributes.getValue("AdvancedConsign");
            deal.setAdvancedConsign(value);  

            value = attributes.getValue("cgse_fee");
            deal.setCgseFee(value);  

            value = attributes.getValue("channel");
            deal.setChannel(value);  

            value = attributes.getValue("PROFIT");
            deal.setProfit(value);  

            value = attributes.getValue("tickcode");
            deal.setTickcode(value);  
            // A row is added at its start tag, so the list keeps document order and no end-tag
            // handling is needed for rows.
            deals.add(deal);
		}
		// The buffer is cleared on every start tag, not only on rows, so whitespace and text
		// before a leaf element do not leak into its value.
		text.setLength(0);
	}
}
