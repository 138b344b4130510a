/*
 * Parses a financial-institution list from a DOM node into MsnFIModel entries, and also holds an
 * fi list with a status and a message. process walks each child of the list node and hands it to
 * convertFiNodeToModel with a fresh negative id. It keeps only models that have both a guid and a
 * name, and tags them with a category chosen from the source entry name. convertFiNodeToModel
 * builds one model per prov child, filling fields from matching sub-elements.
 */
package com.talvefen.mymoney.datatypes.xml.fi;

import com.talvefen.mymoney.shared.datatypes.FICategory;
import com.talvefen.mymoney.shared.datatypes.OnlineConnectivityType;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.exception.XMLException;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Fil {

	protected List<FiType> fi;
	protected boolean status;
	protected String message;
	
	  //
	  // process nodes
	  //
	  public static void process(Node filNode, Vector<MsnFIModel> fiList, String entry) throws XMLException {
	    // fiList is appended to, not cleared, so repeated calls accumulate entries; entry must be
	    // non-null whenever a qualifying model is found, because equals is called on it.
	    NodeList list = filNode.getChildNodes();
	    
	    if (list == null)
	      return;
	    
	    // each child node gets its own decreasing negative id
	    long gnid = -1;
	    // Every child, including whitespace text nodes, takes an id: for children [text, fi, text,
	    // fi] the fi nodes get -2 and -4. All prov models built from one child share that id.
	    for (int i = 0; i < list.getLength(); i++) {
	      Vector<MsnFIModel> fivm = convertFiNodeToModel(gnid--, list.item(i));

	      for (MsnFIModel m : fivm) {
	          if(m != null && m.getGuid() != null && m.getName() != null) {
	             // Entry names compare case-sensitively: "bank.xml" gives BANK, "brokerage.xml"
	             // gives INVESTMENTBANK, and any other name gives FINANCECOMPANY.
	             if(entry.equals("bank.xml"))
		             m.setCategory(FICategory.BANK);
	             else if(entry.equals("brokerage.xml"))
	               m.setCategory(FICategory.INVESTMENTBANK);
	             else
	                m.setCategory(FICategory.FINANCECOMPANY);
	             
	             fiList.add(m);
	          }
	      }
	    }
	  }

	  public static Vector<MsnFIModel> convertFiNodeToModel(long gnid, Node fiNode) throws XMLException {

	    Vector<MsnFIModel> v = new Vector<MsnFIModel>();
	    
	    // Null nodes and nodes without children yield an empty vector, which process simply loops
	    // over without adding anything.
	    if (fiNode == null || fiNode.getChildNodes().getLength() == 0)
	      return v;
	    	    
	    // one model per <prov> child
	    for (int i = 0; i < fiNode.getChildNodes().getLength(); i++) {

	      String sNodeName = fiNode.getChildNodes().item(i).getNodeName();
	      // Element names match case-insensitively, so PROV and prov both create a model; siblings
	      // with any other name are ignored.
	      if (sNodeName.equalsIgnoreCase("prov")) {
	        MsnFIModel fivm = new MsnFIModel(gnid);
	        
	        NodeList list = fiNode.getChildNodes().item(i).getChildNodes();

	        for (int j = 0; j < list.getLength(); j++) {
	          
	          if (list.item(j) == null)
	            continue;

	          sNodeName = list.item(j).getNodeName();
	          // Whitespace between elements appears as #text nodes, which carry no field.
	          if (sNodeName.equals("#text"))
	            continue;

	          // The text is read for every element before any name check, and the tag checks are
	          // independent, so a repeated tag overwrites the earlier value.
	          String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(list.item(j)));

	          if (sNodeName.equalsIgnoreCase("name"))
	            fivm.setName(sNodeValue);
	          
	          if (sNodeName.equalsIgnoreCase("phonetic"))
	            fivm.setSynonyms(sNodeValue);
	          
	          if (sNodeName.equalsIgnoreCase("guid"))
	            fivm.setGuid(sNodeValue);

	          if (sNodeName.equalsIgnoreCase("type"))
	            fivm.setOnlineType(OnlineConnectivityType.map(sNodeValue));

	          if (sNodeName.equalsIgnoreCase("webcr"))
	            fivm.setWebCrypted(StringUtils.parseBoolean(sNodeValue));
	          
	          if (sNodeName.equalsIgnoreCase("weben"))
	             fivm.setWebEnabled(StringUtils.parseBoolean(sNodeValue));
	        }
	        v.add(fivm);
	      }
	    }
	    
	    return v;
	  }
    
	/**
	 * Creates the list on first access, so callers always get a non-null list they can add to.
	 */
	public List<FiType> getFi() {
		if (fi == null) {
			fi = new ArrayList<FiType>();
		}
		return this.fi;
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean value) {
		this.status = value;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String value) {
		this.message = value;
	}
}
