package com.talvefen.mymoney.datatypes.xml.fi;

import com.talvefen.mymoney.shared.datatypes.AccountCategoryEnum;
import com.talvefen.mymoney.shared.datatypes.OnlineConnectivityType;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.exception.XMLException;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the parsed financial institution list plus a status flag and message, and offers static
 * helpers that turn institution XML into MsnFIModel entries.
 */
public class Fil {
    
    protected List<FiType> fi;
    protected boolean status;
    protected String message;

    /**
     * We have to collect all financial institution data in this file
     * 
     * @param baseNode
     * @param fiList
     * @param entry
     */
    public static void process(Node baseNode, Vector<MsnFIModel> fiList, String entry) throws XMLException {
        
        NodeList nodeList = baseNode.getChildNodes();
        if (nodeList == null)
            return;
        
        // Every top-level child node gets its own negative id, -1, -2, -3 and so on, so parsed
        // models never take a positive id. Whitespace text nodes use up an id too.
        long id = -1;
        for (int i = 0; i < nodeList.getLength(); i++) {
            Vector<MsnFIModel> fivm = convertFiNodeToModel(id--,nodeList.item(i));
            for (Iterator<MsnFIModel> msnFIModelIterator = fivm.iterator();  msnFIModelIterator.hasNext();) {
                MsnFIModel msnFIModel = msnFIModelIterator.next();
                // Entries without a guid or a name are dropped, so every model added to fiList has
                // both.
                if (msnFIModel == null || msnFIModel.getGuid() == null || msnFIModel.getName() == null)
                    continue;
                
                // The category is chosen only by the exact source file name, so a differently
                // cased or path-qualified name falls through to FINANCECOMPANY. A null entry
                // throws a NullPointerException here.
                if (entry.equals("bank.xml")) {
                	msnFIModel.setCategory(AccountCategoryEnum.BANK);
                } else if (entry.equals("brokerage.xml")) {
                    msnFIModel.setCategory(AccountCategoryEnum.INVESTMENTBANK);
                } else
                    msnFIModel.setCategory(AccountCategoryEnum.FINANCECOMPANY);
                fiList.add(msnFIModel);
            }
        }
    }

    /**
     * We have to collect all financial institution data in this file
     * 
     * @param fi XML FI node
     * @return collection of MSN FI models
     */
    public static Vector<MsnFIModel> convertFiNodeToModel(long id, Node fi) throws XMLException {
        
        Vector<MsnFIModel> msnFIs = new Vector<MsnFIModel>();

        if (fi == null || fi.getChildNodes().getLength() == 0)
            return msnFIs;

        for (int i = 0; i < fi.getChildNodes().getLength(); i++) {
            String sNodeName = fi.getChildNodes().item(i).getNodeName();
            // "prov" is matched case-insensitively, and any other child, including whitespace
            // text, is skipped.
            if (sNodeName.equalsIgnoreCase("prov")) {
                MsnFIModel fivm = new MsnFIModel(id);
                NodeList nodeList = fi.getChildNodes().item(i).getChildNodes();
                for (int j = 0; j < nodeList.getLength(); j++) {
                    if (nodeList.item(j) == null)
                        continue;
                    sNodeName = nodeList.item(j).getNodeName();
                    // Whitespace between elements shows up as "#text" nodes, and these carry no
                    // field.
                    if (sNodeName.equals("#text")) // ignore white spaces
                        continue;
                    String sNodeValue = StringUtils.makeString(XMLUtil.getNodeText(nodeList.item(j)));
                    // Each tag is tested separately, so if a tag repeats, the last value wins.
                    // Unknown tags are ignored, and a model missing its name or guid is still
                    // returned here and only filtered out by process.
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
                msnFIs.add(fivm);
            }
        }
        return msnFIs;
    }
    

    /**
     * Gets the value of the fi property.
     * @return
     *     possible object is
     *     {@link FiType }
     *     
     */
    public List<FiType> getFi() {
        // The list is created lazily, so the getter never returns null, and callers add to this
        // live list.
        if (fi == null) {
            fi = new ArrayList<FiType>();
        }
        return this.fi;
    }

    /**
     * Gets the value of the status property.
     * @return
     *     possible object is
     *     {@link Object }
     *     <code>true</code> or <code>false</code>
     *     
     */
    public boolean isStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setStatus(boolean value) {
        this.status = value;
    }

    /**
     * Gets the value of the message property.
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessage(String value) {
        this.message = value;
    }

}
