/*
 * Reads a texture list from an asset, as comma-separated lines or as XML, turns each row into a
 * TEXINFO and passes every one to the TextureManager singleton while the object is being
 * constructed. Both parsers fill the same list of STEP rows with string columns in one fixed
 * order: texture path, name, x, y, width, height. Because of that order, the constructor maps
 * columns by index without knowing the source format. destroy deletes the same textures by name.
 */
package lib.system.Texture;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import lib.system.core.MyAssest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TexturePackageLoader {

	// ================================================
	public class STEP {
		/**
		 * One parsed row; each entry is a column as text, read back by position through getString.
		 */
		public ArrayList<String>	_step = new ArrayList<String>();
	}
	// ================================================
	private Vector<TEXINFO>	_texinfo = null;

	// ================================================

	public TexturePackageLoader (String filename, boolean XML) {

		byte[]		data = null;
		String		full_script = null;

		// A decoding failure is swallowed and leaves full_script null, which both parsers treat as
		// no rows.
		try {
			data = MyAssest.load(filename, false, "UTF-8", "UTF-8");
			if (data == null) {
				full_script = null;
			} else {
				full_script = new String(data, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
		}

		Vector<STEP> spData = new Vector<STEP>();
		// A read error is swallowed too, so rows parsed before it stay in spData and still become
		// textures.
		try {
			if (XML) {
				readXml(full_script, spData);
			} else {
				readCsv(full_script, spData);
			}
		} catch (IOException e) {
		}
		_texinfo = new Vector<TEXINFO>();
		// The data check means nothing is built when the asset failed to load; an empty spData
		// also gives an empty list, so doLoading then does nothing.
		if (data != null && 1 <= spData.size()) {

			for (int i = 0; i < spData.size(); ++i) {
				TEXINFO info = new TEXINFO();
				// Missing columns come back as "" and non-numeric ones as -1, so a short CSV line
				// such as "a.png,hero,0,0" yields w and h of -1 rather than an exception.
				info.texpath = getString(spData, i, 0);
				info.name    = getString(spData, i, 1);
				info.sx      = getInt(getString(spData, i, 2));
				info.sy      = getInt(getString(spData, i, 3));
				info.w       = getInt(getString(spData, i, 4));
				info.h       = getInt(getString(spData, i, 5));
				_texinfo.add(info);
			}
		}
		// Runs regardless of how parsing went, registering whatever rows were built.
		doLoading();
	}

	// ================================================

	private void doLoading () {

		TextureManager	tm = TextureManager.instance();

		for (int i = 0; i < _texinfo.size(); ++i) {
			TEXINFO	info = _texinfo.get(i);
			tm.createTexture(info);
		}
	}

	// ================================================

	public void destroy () {

		TextureManager	tm = TextureManager.instance();

		for (int i = 0; i < _texinfo.size(); ++i) {
			TEXINFO	info = _texinfo.get(i);
			tm.deleteTexture(info.name);
		}
	}

	// ================================================

	private void readCsv (String src, Vector<STEP> data) throws IOException {

		// A null source adds no rows.
		if (src != null) {

			// Full-width spaces and tabs become plain spaces, but nothing is trimmed, so a column
			// keeps any spaces around its commas.
			src = src.replaceAll("　", " ");
			src = src.replaceAll("\t",  " ");

			boolean				error = false;
			BufferedReader		br = null;

			try {
				StringReader	reader = new StringReader(src);
				br = new BufferedReader(reader);

				while (true) {
					String line =br.readLine();
					if (line == null) {
						break;
					}

					STEP	ss = new STEP();
					// split drops trailing empty strings, so "a,b,," gives two columns; an empty
					// line still gives one empty column and adds a row.
					String  token[] = line.split(",");
					for (String element: token) {
						ss._step.add(element);
					}
					data.add(ss);
				}
			} catch (IOException e) {
				error = true;
			}
			try {
				br.close();
			} catch (IOException e) {
				error = true;
			}
			// Errors from reading or closing are raised only after close has been tried, as a bare
			// IOException.
			if (error) {
				throw new IOException();
			}
		}
	}

	// ================================================

	private void readXml (String src, Vector<STEP> data) throws IOException {

		if (src != null) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();

				InputStream bais = new ByteArrayInputStream(src.getBytes());

				Document doc = builder.parse(bais);

				String		tex = "";

				Element root = doc.getDocumentElement();

				// The root's imagePath attribute becomes the texture path of every row; without it
				// each row gets "".
				Node	attr = root.getAttributes().getNamedItem("imagePath");
				if (attr != null) {
					tex = attr.getNodeValue();
				}

				NodeList children = root.getChildNodes();

				for (int i = 0; i < children.getLength(); ++i) {
					Node child = children.item(i);

					NamedNodeMap attrs = child.getAttributes();
					// Text and comment nodes return null from getAttributes and are skipped, so
					// only direct child elements of the root become rows.
					if (attrs != null) {

						STEP ss = new STEP();
						ss._step.add(tex);
						// An absent attribute is left as a blank, so later values keep their columns.
						attr = attrs.getNamedItem("name");      ss._step.add(attr != null ? attr.getNodeValue() : "");
						attr = attrs.getNamedItem("x");         ss._step.add(attr != null ? attr.getNodeValue() : "");
						attr = attrs.getNamedItem("y");         ss._step.add(attr != null ? attr.getNodeValue() : "");
						attr = attrs.getNamedItem("width");     ss._step.add(attr != null ? attr.getNodeValue() : "");
						attr = attrs.getNamedItem("height");    ss._step.add(attr != null ? attr.getNodeValue() : "");
						data.add(ss);
					}
				}
			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
	}

	// ================================================

	private String getString (Vector<STEP> data, int index, int element) {

		STEP	ss = data.get(index);
		// An element index outside the row yields "" instead of throwing; index itself must name
		// an existing row.
		return (0 <= element && element < ss._step.size()) ? ss._step.get(element) : "";
	}

	// ================================================

	private int getInt (String data) {

		// -1 is the result for null, empty or non-numeric text, e.g. "abc" gives -1, so it cannot
		// be told apart from a real "-1".
		int result = -1;

		try {
			result = Integer.parseInt(data);
		} catch (NumberFormatException e) {}

 		return result;
	}
}
