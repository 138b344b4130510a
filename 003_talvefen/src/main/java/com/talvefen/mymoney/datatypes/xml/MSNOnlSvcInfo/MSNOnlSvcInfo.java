package com.talvefen.mymoney.datatypes.xml.MSNOnlSvcInfo;

import java.math.BigDecimal;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This holds the parsed service info. Only providerSettings is filled by process; the other
 * members stay null unless set through their setters.
 */
public class MSNOnlSvcInfo
{
	protected ProviderSettings providerSettings;
	// Banking related provider settings
	protected BankingCapabilities bankingCapabilities;
	// Bill Pay related provider settings
	protected BillPayCapabilities billPayCapabilities;
	// Investment related provider settings
	protected InvestmentCapabilities investmentCapabilities;
	// Pin wizard info
	protected PinWiz pinWiz;

	protected BigDecimal version;



	/**
	 * This returns null only if getChildNodes returns null. Otherwise it returns an object even
	 * when no ProviderSettings child exists, in which case providerSettings stays null. A null
	 * node argument throws NullPointerException.
	 */
	public static MSNOnlSvcInfo process(Node MSNOnlSvcInfoNode)
	{
		NodeList list = MSNOnlSvcInfoNode.getChildNodes();
		if (list == null) return null;

		MSNOnlSvcInfo msnInfo = new MSNOnlSvcInfo();

		// Only the ProviderSettings child is read
		for (int i = 0; i < list.getLength(); i++)
		{
			String sNodeName = list.item(i).getNodeName();
			// Whitespace text nodes between elements are skipped. Any other unrecognised element
			// falls through and is ignored.
			if (sNodeName.equals("#text")) continue;

			// The match is case-sensitive on the exact element name. If several ProviderSettings
			// children appear, the last one that parses to non-null wins.
			if (sNodeName.equals("ProviderSettings"))
			{
				ProviderSettings prov = ProviderSettings.process(list.item(i));
				// A child that fails to parse leaves any earlier setting in place rather than
				// clearing it.
				if (prov != null)
					msnInfo.setProviderSettings(prov);
			}
		}

		return msnInfo;
	}


	/**
	 * @return Returns the providerSettings.
	 */
	public ProviderSettings getProviderSettings()
	{
		return providerSettings;
	}
	/**
	 * @param settings The providerSettings to set.
	 */
	public void setProviderSettings(ProviderSettings settings)
	{
		this.providerSettings = settings;
	}

	/**
	 * @return Returns the bankingCapabilities.
	 */
	public BankingCapabilities getBankingCapabilities()
	{
		return bankingCapabilities;
	}
	/**
	 * @param capabilities The bankingCapabilities to set.
	 */
	public void setBankingCapabilities(BankingCapabilities capabilities)
	{
		this.bankingCapabilities = capabilities;
	}

	/**
	 * @return Returns the billPayCapabilities.
	 */
	public BillPayCapabilities getBillPayCapabilities()
	{
		return billPayCapabilities;
	}
	/**
	 * @param capabilities The billPayCapabilities to set.
	 */
	public void setBillPayCapabilities(BillPayCapabilities capabilities)
	{
		this.billPayCapabilities = capabilities;
	}

	/**
	 * @return Returns the investmentCapabilities.
	 */
	public InvestmentCapabilities getInvestmentCapabilities()
	{
		return investmentCapabilities;
	}
	/**
	 * @param capabilities The investmentCapabilities to set.
	 */
	public void setInvestmentCapabilities(InvestmentCapabilities capabilities)
	{
		this.investmentCapabilities = capabilities;
	}

	/**
	 * @return Returns the pinWiz.
	 */
	public PinWiz getPinWiz()
	{
		return pinWiz;
	}
	/**
	 * @param wiz The pinWiz to set.
	 */
	public void setPinWiz(PinWiz wiz)
	{
		this.pinWiz = wiz;
	}

	/**
	 * @return Returns the version.
	 */
	public BigDecimal getVersion()
	{
		return version;
	}
	/**
	 * @param version The version to set.
	 */
	public void setVersion(BigDecimal version)
	{
		this.version = version;
	}

	/**
	 * Members are separated by newlines, and a null member prints as "null". Each nested object
	 * contributes its own one-line toString.
	 */
	public String toString()
	{
		final String TAB = "    ";

		String retValue = "";

		retValue = "MSNOnlSvcInfo ( "
				+ "providerSettings = " + providerSettings + "\n"
				+ "bankingCapabilities = " + bankingCapabilities + "\n"
				+ "billPayCapabilities = " + billPayCapabilities + "\n"
				+ "investmentCapabilities = " + investmentCapabilities + "\n"
				+ "pinWiz = " + pinWiz + "\n"
				+ "version = " + version + "\n"
				+ " )";

		return retValue;
	}
}
