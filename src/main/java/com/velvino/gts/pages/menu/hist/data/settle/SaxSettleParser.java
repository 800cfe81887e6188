/*
 * Parses a settlement-history XML stream with SAX into a HistDataResult that holds a file name, an
 * Addition of totals and a list of Settle rows. parse builds a fresh handler for each call, lets
 * the SAX parser drive the handler's callbacks, and then attaches the collected row list to the
 * result. startDocument creates every container. Each row element becomes a Settle built only from
 * its attributes. The text of leaf elements is gathered in a buffer that is cleared at every start
 * tag and read at the matching end tag.
 */
package com.velvino.gts.pages.menu.hist.data.settle;

import com.velvino.gts.pages.menu.hist.data.Addition;
import com.velvino.gts.pages.menu.hist.data.HistDataResult;
import com.velvino.gts.pages.menu.hist.data.HistParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxSettleParser implements HistParser {
	@Override
	public HistDataResult parse(InputStream is) throws IOException,
			ParserConfigurationException, SAXException {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		SAXParser sp = spf.newSAXParser();
		// A new handler per call keeps one stream's state out of the next, and the handler holds
		// data only after sp.parse returns.
		MyHandler handler = new MyHandler();
		sp.parse(is, handler);
		HistDataResult result = handler.getResult();
		// Rows stay on the handler while parsing and are attached here, so the result carries them
		// even when no addition element appeared.
		result.setSettles(handler.getSettles());
		return result;
	}

	private class MyHandler extends DefaultHandler {
		private HistDataResult result;
		/**
		 * Raw list of Settle objects in document order, one per row element.
		 */
		private List settles;
		/**
		 * Most recently started row, assigned only in startElement.
		 */
		private Settle currentSettle;
		/**
		 * Filled field by field from leaf elements and handed to the result only when the addition
		 * element closes, so a document without one never passes it on.
		 */
		private Addition addition;
		/**
		 * Holds the character data seen since the latest start tag.
		 */
		private StringBuilder textBuffer;

		public HistDataResult getResult() {
			return result;
		}

		public List getSettles() {
			return settles;
		}

		// External entities are never loaded; they resolve to empty content.
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			// SAX may split one text node into several characters calls, so appending keeps the
			// whole value rather than only its last chunk.
			textBuffer.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			// Names are matched case-sensitively against qName, end tags not listed here are
			// ignored, and each value is the text gathered since the element's own start tag, e.g.
			// <total>12</total> stores "12".
			if (qName.equals("filename")) {
				this.result.setFilename(textBuffer.toString());
			} else if (qName.equals("total")) {
				this.addition.setTotal(textBuffer.toString());
			} else if (qName.equals("tincome")) {
				this.addition.setTincome(textBuffer.toString());
			} else if (qName.equals("texpend")) {
				this.addition.setTexpend(textBuffer.toString());
			} else if (qName.equals("num_per_page")) {
				this.addition.setNumPerPage(textBuffer.toString());
			} else if (qName.equals("addition")) {
				// addition closes after its child elements, so all fields read so far are already
				// set when it is attached.
				this.result.setAddition(addition);
			}
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			// Initialize objects
			this.result = new HistDataResult();
			this.addition = new Addition();
			this.settles = new ArrayList();
			this.textBuffer = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// getValue returns null for a missing attribute, so a row lacking one simply leaves
			// that Settle field null; note the remark is read from the uppercase name REMARK.
			if (qName.equals("row")) {
				this.currentSettle = new Settle();
				String tradeno = attributes.getValue("tradeno");
				this.currentSettle.setTradeNo(tradeno);
				String jointime = attributes.getValue("jointime");
				this.currentSettle.setJointime(jointime);
				String name = attributes.getValue("name");
				this.currentSettle.setName(name);
				String src_amount = attributes.getValue("src_amount");
				this.currentSettle.setSrcAmount(src_amount);
				String income = attributes.getValue("income");
				this.currentSettle.setIncome(income);
				String expend = attributes.getValue("expend");
				this.currentSettle.setExpend(expend);
				String dst_amount = attributes.getValue("dst_amount");
				this.currentSettle.setDstAmount(dst_amount);
				String remark = attributes.getValue("REMARK");
				this.currentSettle.setRemark(remark);
				String code = attributes.getValue("code");
				this.currentSettle.setCode(code);
				String codename = attributes.getValue("codename");
				this.currentSettle.setCodename(codename);
				this.settles.add(this.currentSettle);
			}
			// Clearing on every start tag, row included, stops a parent's text from leaking into a
			// child's value: for "<addition>\n<total>5</total>" total reads "5", not "\n5".
			this.textBuffer.setLength(0);
		}
	}

}
