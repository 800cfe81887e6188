/*
 * Parses a deal history XML stream into a HistDataResult whose deal list comes from a fresh
 * handler on each call. Because nothing is shared between calls, one parser instance can be used
 * for many streams.
 */
package com.velvino.gts.pages.menu.hist.data.deal;

import com.velvino.gts.pages.menu.hist.data.HistDataResult;
import com.velvino.gts.pages.menu.hist.data.HistParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class SaxDealParser implements HistParser {

	@Override
	public HistDataResult parse(InputStream inputStream) throws IOException,
			ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Turning off external general and parameter entities stops the parser from resolving
		// external entity references. A factory that lacks either feature throws here instead of
		// parsing.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		SaxDealParser$MyHandler handler = new SaxDealParser$MyHandler();
		parser.parse(inputStream, handler);
		HistDataResult result = handler.getResult();
		// The handler keeps the deals apart from the result, so they are attached only after the
		// whole stream parses. If parsing fails, an exception is thrown and no result is returned.
		result.setDeals(handler.getDeals());
		return result;
	}
}
