/*
 * Turns a raw OFX response into account models. The public parse splits the header from the body
 * at the first OFX tag and sends the data down one of two paths. Version 200 data is written to a
 * temp file as it is; older data goes through the normalizer. Either way the file is parsed as XML
 * into an OFX tree. That tree is checked for a signon error and then handed off on the first
 * message set found: bank, credit card or investment statements go to their own parsers, and
 * signup account lists are built here. A profile-only or unrecognised response becomes an error.
 * The outer catch sorts every failure into a Catalina exception type, and the public overload runs
 * supplemental parsing over the collected trees only after accounts come back.
 */
package com.talvefen.catalina.ofx.parser;

import com.talvefen.catalina.CatalinaConstants;
import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.exception.CatalinaOFXAccountUpToDateException;
import com.talvefen.catalina.exception.CatalinaOFXCorruptException;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.exception.CatalinaOFXNotSupported;
import com.talvefen.catalina.exception.CatalinaOFXSignUpException;
import com.talvefen.catalina.ofx.elements.OFXHeaderEx;
import com.talvefen.catalina.ofx.elements.OFX_Impl;
import com.talvefen.catalina.ofx.elements.OfxStatusCode;
import com.talvefen.catalina.ofx.generated.AbstractAccountInfo;
import com.talvefen.catalina.ofx.generated.AbstractMessageSet;
import com.talvefen.catalina.ofx.generated.AbstractResponse;
import com.talvefen.catalina.ofx.generated.AccountEnum;
import com.talvefen.catalina.ofx.generated.AccountInfo;
import com.talvefen.catalina.ofx.generated.AccountInfoResponse;
import com.talvefen.catalina.ofx.generated.AccountInfoTransactionResponse;
import com.talvefen.catalina.ofx.generated.BankAccountInfo;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.CreditCardAccountInfo;
import com.talvefen.catalina.ofx.generated.FinancialInstitution;
import com.talvefen.catalina.ofx.generated.InvestmentAccountInfo;
import com.talvefen.catalina.ofx.generated.LoanAccountInfo;
import com.talvefen.catalina.ofx.generated.MessageSetList;
import com.talvefen.catalina.ofx.generated.OFX;
import com.talvefen.catalina.ofx.generated.ProfileTransactionResponse;
import com.talvefen.catalina.ofx.generated.ServiceStatusEnum;
import com.talvefen.catalina.ofx.generated.SeverityEnum;
import com.talvefen.catalina.ofx.generated.SignupMessageSet;
import com.talvefen.catalina.ofx.generated.SignupMessageSetV1;
import com.talvefen.catalina.ofx.generated.Status;
import com.talvefen.catalina.sgml.OFXNormalizer;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.XMLException;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class OFXParser {
	/**
	 * Passed to the statement parsers and to every AccountValueModel that parseSignupResponse
	 * builds.
	 */
	protected MoneyView moneyView;

	public OFXParser(MoneyView moneyView) {
		this.moneyView = moneyView;

	}

	/**
	 * Returns the offset of the first "<OFX" tag, and everything before it is the header. Upper
	 * case is searched first, so mixed case such as "<Ofx" is never found. If both cases exist,
	 * the upper-case position wins even when the lower-case one comes earlier. For example,
	 * "OFXHEADER:100\n<OFX>" gives 14.
	 */
	private int findOFXDataEntry(StringBuffer incomingData) throws CatalinaOFXCorruptException {

		int ofxDataEntry = incomingData.indexOf("<OFX");
		if (ofxDataEntry == -1) {
			ofxDataEntry = incomingData.indexOf("<ofx");
		}

		// With neither tag present the input is corrupt, and the catch in parse rethrows this
		// exception type unchanged.
		if (ofxDataEntry == -1) {
			throw new CatalinaOFXCorruptException("Incoming message does not appear to be a valid OFX data");
		}
		return ofxDataEntry;

	}

	/***
	 * Parse data into account models
	 * 
	 * @param incomingData
	 *            - OFX encoded data
	 * @throws CatalinaOFXException
	 *             if any other exception occures
	 */
	public Vector<AccountValueModel> parse(StringBuffer incomingData, ImportSettings is) throws CatalinaOFXException {
		// Collects the OFX tree so that supplemental parsing can read it alongside the accounts
		// built from it.
		Vector<OFX> parsedOfx = new Vector<OFX>();
		Vector<AccountValueModel> accounts = parse(incomingData, is, parsedOfx);
		// Runs only when the protected parse returns normally; any exception skips supplemental
		// parsing.
		OFXParserSupplimentals.parseSupplimentals(accounts, parsedOfx, is);
		return accounts;
	}

	protected Vector<AccountValueModel> parse(StringBuffer incomingData, ImportSettings is, Vector<OFX> parsedOfx)
			throws CatalinaOFXException {
		// This check sits outside the try, so blank input throws a signup exception directly
		// without passing through the catch below.
		if (incomingData == null || incomingData.length() <= 0 || StringUtils.stripToNull(incomingData.toString()) == null) {
			throw new CatalinaOFXSignUpException("Empty OFX Message");
		}

		try {
			// get Header information
			int ofxDataEntry = findOFXDataEntry(incomingData);
			// The header block is everything before the tag and the data block starts at the tag;
			// both are built from the same offset.
			StringBuffer ofxHeaderBlock = new StringBuffer(incomingData.substring(0, ofxDataEntry));
			StringBuffer ofxDataBlock = new StringBuffer(incomingData.substring(ofxDataEntry));
			OFXHeaderEx ofxHeader = new OFXHeaderEx();

			ofxHeader.parse(ofxHeaderBlock);
			File convertedFile = null;
			String encoding = ofxHeader.getOfxEncoding();

			// Only the exact version string "200" takes this path. It writes the whole incoming
			// data, header included, and uses UTF-8 when the header names no encoding. Other
			// versions pass only the data block to the normalizer, together with the header
			// encoding, which may be null.
			if (StringUtils.isValid(ofxHeader.getVersion()) && ofxHeader.getVersion().equals("200")) {
				// version 200 data is written out as is, without the normalizer
				convertedFile = FileUtil.writeTempFile(incomingData.toString(), encoding == null ? "UTF-8" : encoding);
			} else {
				OFXNormalizer ofxNormalizer = new OFXNormalizer(ofxDataBlock);
				convertedFile = ofxNormalizer.convert(encoding);
			}

			// OFX_Impl.process collects problems here instead of throwing them. They are raised
			// only after the signon status is examined, so a signon error takes precedence over
			// them.
			Vector<CatalinaOFXException> exceptions = new Vector<CatalinaOFXException>();
			OFX ofx = parseNormalizedFile(convertedFile, exceptions);
			// A null tree becomes a plain CatalinaOFXException, which the catch wraps with the
			// stack trace and the incoming data.
			if (ofx == null)
				throw new CatalinaOFXException("Unable to parse OFX data");

			// The institution model has id -1L. It gets a name only from a signon FI ORG that is
			// not "OFXORG" in any letter case. downloadDate stays at the current time unless a
			// signon status exists, in which case DTSERVER replaces it.
			FIDomainModel fiModel = new FIDomainModel(-1L);
			Date downloadDate = new Date();

			parsedOfx.add(ofx);

			// check for errors at signon
			Status signonStatus = null;
			if (ofx.getSIGNONMSGSRSV1() != null && ofx.getSIGNONMSGSRSV1().getSONRS() != null) {
				signonStatus = ofx.getSIGNONMSGSRSV1().getSONRS().getSTATUS();
			}

			if (signonStatus != null) {
				// The message reads "Unable to download data: " followed by the mapped display
				// text, then the mapped status and the raw code in parentheses. The institution's
				// message, if any, is added on a new line.
				if (signonStatus.getSEVERITY() == SeverityEnum.ERROR) {
					OfxStatusCode statusCode = OfxStatusCode.map(signonStatus.getCODE());
					String error = "Unable to download data: " + statusCode.getDisplayText() + " (" + statusCode + ":" + signonStatus.getCODE()
							+ ")";
					if (signonStatus.getMESSAGE() != null) {
						error += "\nMessage:" + signonStatus.getMESSAGE();
					}
					throw new CatalinaOFXSignUpException(error);
				}

				// This is reached only when a signon status exists. If SONRS exists but carries no
				// STATUS, neither the FI name nor the server date is read.
				FinancialInstitution fi = ofx.getSIGNONMSGSRSV1().getSONRS().getFI();

				if (fi != null && StringUtils.isValid(fi.getORG()) && !fi.getORG().equalsIgnoreCase("OFXORG")) {
					fiModel.setName(fi.getORG());
				}
				downloadDate = DateUtil.OFXtoDate(ofx.getSIGNONMSGSRSV1().getSONRS().getDTSERVER());
			}

			// Only the first collected exception is thrown; the rest are dropped.
			if (exceptions.size() > 0)
				throw exceptions.get(0);

			// Checked in the order bank, credit card, investment, and the first present set wins.
			// Any other statement set in the same response is ignored, and the parser's result is
			// returned as it is.
			if (ofx.getBANKMSGSRSV1() != null) {
				return OFXParserBankStatement.parseBankStatementResponse(moneyView, downloadDate, fiModel, ofx.getBANKMSGSRSV1().getSTMTTRNRSOrSTMTENDTRNRSOrINTRATRNRS(), is);
			}
			else if (ofx.getCREDITCARDMSGSRSV1() != null) {
				return OFXParserCreditCardStatement.parseCreditCardStatementResponse(moneyView, downloadDate, fiModel,
						ofx.getCREDITCARDMSGSRSV1().getCCSTMTTRNRSOrCCSTMTENDTRNRS(), is);
			}
			else if (ofx.getINVSTMTMSGSRSV1() != null) {
				return OFXParserInvestmentStatement.parseInvestmentStatementResponse(moneyView, downloadDate, fiModel,
						ofx.getINVSTMTMSGSRSV1().getINVSTMTTRNRSOrINVSTMTENDTRNRSOrINVMAILTRNRS(), is);
			}

			// Signup account lists are reached only when none of the three statement sets is
			// present.
			if (ofx.getSIGNUPMSGSRSV1() != null) {
				try {
					return parseSignupResponse(downloadDate, fiModel, ofx.getSIGNUPMSGSRSV1().getENROLLTRNRSOrACCTINFOTRNRSOrCHGUSERINFOTRNRS(),
							is);
				}
				catch (CatalinaOFXAccountUpToDateException uptoDateException) {

					String lastAccountUpdateTimeStamp = uptoDateException.getOfxDate();
					// A blank timestamp is replaced with 1970-01-01 in OFX date form, so the
					// rethrown exception carries a date instead of a blank.
					if (!StringUtils.isValid(lastAccountUpdateTimeStamp)) {
						throw new CatalinaOFXAccountUpToDateException(
								ParseUtil.toOFXDate(DateUtil.convertFromSQLString("1970-01-01", false)));
					}
					throw uptoDateException;
				}
			}			
			
			// A response carrying only a profile always ends in a signup exception. Its text is
			// built from the first PROFTRNRS entry alone and starts from the generic line above.
			if (ofx.getPROFMSGSRSV1() != null) {
				String error = "Unable to complete this request, bank requested additional information";
				ProfileTransactionResponse profileResponse;
				MessageSetList messages;				

				if (ofx.getPROFMSGSRSV1().getPROFTRNRS() != null && ofx.getPROFMSGSRSV1().getPROFTRNRS().size() > 0) {
					profileResponse = ofx.getPROFMSGSRSV1().getPROFTRNRS().get(0);
					if (profileResponse.getPROFRS() != null) {
						messages = profileResponse.getPROFRS().getMSGSETLIST();
						if (messages != null && messages.getContent() != null && messages.getContent().size() > 0) {
							// Enrollment hints are added for each SignupMessageSet. The FINAME and
							// STATUS lines sit inside the loop, so they are appended once per
							// message set; three sets, for example, give three copies.
							for (AbstractMessageSet set : messages.getContent()) {
								if (set instanceof SignupMessageSet) {
									SignupMessageSet signupSet = (SignupMessageSet) set;
									if (signupSet.getSIGNUPMSGSETV1() != null) {
										SignupMessageSetV1 signupresponse = signupSet.getSIGNUPMSGSETV1();
										if (signupresponse.getWEBENROLL() != null) {
											error += "\n";
											error += "Please complete signon process at this URL:" + signupresponse.getWEBENROLL().getURL();
										}
										if (signupresponse.getCLIENTENROLL() != null
												&& signupresponse.getCLIENTENROLL().getACCTREQUIRED() == BooleanType.Y) {
											error += "\n";
											error += "Please provide full account number to complete signon process";
										}
										if (signupresponse.getOTHERENROLL() != null) {
											error += "\n";
											error += "Message: " + signupresponse.getOTHERENROLL().getMESSAGE();
										}
									}
								}
								if (StringUtils.isValid(profileResponse.getPROFRS().getFINAME())) {
									error += "\n";
									error += profileResponse.getPROFRS().getFINAME();
								}
								if (profileResponse.getSTATUS() != null) {
									error += "\n";
									error += profileResponse.getSTATUS().getCODE() + ":" + profileResponse.getSTATUS().getSEVERITY().value()
											+ (StringUtils.isValid(profileResponse.getSTATUS().getMESSAGE()) ? ":"
													+ profileResponse.getSTATUS().getMESSAGE() : "");
								}
							}
						}
					}
				}
				throw new CatalinaOFXSignUpException(error);

			}			
			
			// Reached when the tree has signon data at most, with no statement, signup or profile
			// set.
			throw new CatalinaOFXSignUpException("Invalid response received from the bank");

		}
		catch (Exception e) {
			// Any exception whose message contains "up-to-date", in any letter case, becomes an
			// account-up-to-date exception carrying that message. This is checked before the type
			// dispatch, so even a signup exception with that text is converted.
			if (StringUtils.isValid(e.getMessage()) && e.getMessage().toLowerCase().contains("up-to-date")) {
				throw new CatalinaOFXAccountUpToDateException(e.getMessage());
			}
			// The four specific subtypes are rethrown as they are. Anything else, including a
			// plain CatalinaOFXException, is wrapped with CatalinaConstants.exceptionString, the
			// stack trace and the raw incoming data inside a comment-style marker.
			if (e instanceof CatalinaOFXSignUpException)
				throw (CatalinaOFXSignUpException) e;
			else
				if (e instanceof CatalinaOFXAccountUpToDateException)
					throw (CatalinaOFXAccountUpToDateException) e;
				else
					if (e instanceof CatalinaOFXNotSupported)
						throw (CatalinaOFXNotSupported) e;
					else
						if (e instanceof CatalinaOFXCorruptException)
							throw (CatalinaOFXCorruptException) e;
						else
							throw new CatalinaOFXException(CatalinaConstants.exceptionString + StringUtils.getStackTrace(e) + "\n<!-- Incoming Data["
									+ incomingData + "] -->");
		}
	}

	/**
	 * Parses the converted file as XML and picks the OFX root. A document with one child uses that
	 * child; otherwise the last child is taken, which skips nodes such as a processing instruction
	 * placed before the root. Problems found while building the tree are added to exceptions
	 * instead of being thrown.
	 */
	public OFX parseNormalizedFile(File convertedFile, Vector<CatalinaOFXException> exceptions) throws FileNotFoundException, XMLException,
			CatalinaOFXException {
		Document xmlDoc = XMLUtil.parseXML(new FileInputStream(convertedFile));

		Node ofxRoot = null;

		if (xmlDoc.getChildNodes().getLength() == 1)
			ofxRoot = xmlDoc.getFirstChild();
		else
			ofxRoot = xmlDoc.getLastChild();

		return OFX_Impl.process(ofxRoot, exceptions);
	}

	/**
	 * Walks only AccountInfoTransactionResponse entries and ignores other responses. A status of
	 * ERROR throws a signup exception. A status of INFO with code "1" throws up-to-date, carrying
	 * DTACCTUP or, when ACCTINFORS is missing, 1970-01-01 in OFX date form. Either throw discards
	 * any accounts already collected from earlier entries.
	 */
	private Vector<AccountValueModel> parseSignupResponse(Date downloadDate, FIDomainModel fiModel, List<AbstractResponse> list, ImportSettings is)
			throws CatalinaOFXSignUpException, CatalinaOFXAccountUpToDateException {

		Vector<AccountValueModel> parsedAccounts = new Vector<AccountValueModel>();

		for (AbstractResponse abstractResponse : list) {
			if (abstractResponse instanceof AccountInfoTransactionResponse) {
				Status status = ((AccountInfoTransactionResponse) abstractResponse).getSTATUS();
				if (status != null && status.getSEVERITY() == SeverityEnum.ERROR) {
					String error = "Unable to download data: " + status.getCODE();
					if (status.getMESSAGE() != null)
						error += "\nMessage:" + status.getMESSAGE();
					throw new CatalinaOFXSignUpException(error);
				}
				if (status != null && status.getSEVERITY() == SeverityEnum.INFO && status.getCODE().equals("1")) {
					String lastAccountUpdateTimeStamp = null;

					if (((AccountInfoTransactionResponse) abstractResponse).getACCTINFORS() != null) {
						lastAccountUpdateTimeStamp = ((AccountInfoTransactionResponse) abstractResponse).getACCTINFORS().getDTACCTUP();
					} else {
						lastAccountUpdateTimeStamp = ParseUtil.toOFXDate(DateUtil.convertFromSQLString("1970-01-01", false));
					}
					throw new CatalinaOFXAccountUpToDateException(lastAccountUpdateTimeStamp);
				}

				AccountInfoTransactionResponse accountInfoTransactionResponse = (AccountInfoTransactionResponse) abstractResponse;
				AccountInfoResponse accounInforResponse = accountInfoTransactionResponse.getACCTINFORS();

				if (accounInforResponse != null) {
					List<AccountInfo> accountInfoList = accounInforResponse.getACCTINFO();
					if (accountInfoList != null) {
						for (AccountInfo accountInfo : accountInfoList) {
							List<AbstractAccountInfo> abstractAccountList = accountInfo.getBANKACCTINFOOrLOANACCTINFOOrCCACCTINFO();
							if (abstractAccountList != null) {
								for (AbstractAccountInfo abstractAccount : abstractAccountList) {
									// Each account entry gets a fresh model with id -1L, sharing
									// the one institution model and download date.
									AccountValueModel downloadedAccount = new AccountValueModel(-1L, moneyView);
									downloadedAccount.setHeldAt(fiModel);
									downloadedAccount.setOfxDownloadDate(downloadDate);

									// Credit cards are liabilities. Number and key come from
									// CCACCTFROM when it is present, and are otherwise left unset.
									if (abstractAccount instanceof CreditCardAccountInfo) {
										CreditCardAccountInfo account = (CreditCardAccountInfo) abstractAccount;
										downloadedAccount.setCategory(AccountCategory.LIABILITY);
										downloadedAccount.setType(AccountTypeEnum.CREDITCARD);
										if (account.getCCACCTFROM() != null) {
											downloadedAccount.setAccountNumber(ParseUtil.normalizeString(account.getCCACCTFROM().getACCTID()));
											downloadedAccount.setAccountKey(ParseUtil.normalizeString(account.getCCACCTFROM().getACCTKEY()));
										}
										// The account is marked closed whenever the service status
										// is not ACTIVE, including when it is null.
										downloadedAccount.setClosed(account.getSVCSTATUS() != ServiceStatusEnum.ACTIVE);

										parsedAccounts.add(downloadedAccount);
									} else {
										if (abstractAccount instanceof BankAccountInfo) {
											BankAccountInfo account = (BankAccountInfo) abstractAccount;
											downloadedAccount.setCategory(AccountCategory.ASSET);
											// Starts as a checking asset. ACCTTYPE overwrites this
											// only for CHECKING, SAVINGS, MONEYMRKT or CREDITLINE,
											// and CREDITLINE switches the category to liability.
											// Any other type keeps the default.
											downloadedAccount.setType(AccountTypeEnum.CHECKING); // default

											if (account.getBANKACCTFROM() != null) {
												downloadedAccount.setAccountNumber(ParseUtil.normalizeString(account.getBANKACCTFROM()
														.getACCTID()));
												downloadedAccount.setAccountKey(ParseUtil.normalizeString(account.getBANKACCTFROM()
														.getACCTKEY()));
												// The bank id is taken from BANKACCTFROM alongside
												// the number and key.
												downloadedAccount.setBankId((ParseUtil.normalizeString(account.getBANKACCTFROM().getBANKID())));

												if (account.getBANKACCTFROM().getACCTTYPE() != null) {
													AccountEnum accountType = account.getBANKACCTFROM().getACCTTYPE();
													if (accountType == AccountEnum.CHECKING) {
														downloadedAccount.setCategory(AccountCategory.ASSET);
														downloadedAccount.setType(AccountTypeEnum.CHECKING);
													} else if (accountType == AccountEnum.SAVINGS) {
														downloadedAccount.setCategory(AccountCategory.ASSET);
														downloadedAccount.setType(AccountTypeEnum.SAVINGS);
													} else if (accountType == AccountEnum.MONEYMRKT) {
														downloadedAccount.setCategory(AccountCategory.ASSET);
														downloadedAccount.setType(AccountTypeEnum.MONEYMRKT);
													} else if (accountType == AccountEnum.CREDITLINE) {
														downloadedAccount.setCategory(AccountCategory.LIABILITY);
														downloadedAccount.setType(AccountTypeEnum.CREDITLINE);
													}
												}
											}
											downloadedAccount.setClosed(account.getSVCSTATUS() != ServiceStatusEnum.ACTIVE);

											parsedAccounts.add(downloadedAccount);
										} else {
											if (abstractAccount instanceof LoanAccountInfo) {
												LoanAccountInfo account = (LoanAccountInfo) abstractAccount;
												downloadedAccount.setCategory(AccountCategory.LIABILITY);
												// Loans default to a credit-line liability, and no
												// loan-type field changes this.
												downloadedAccount.setType(AccountTypeEnum.CREDITLINE); // default

												if (account.getLOANACCTFROM() != null) {
													downloadedAccount.setAccountNumber(ParseUtil.normalizeString(account.getLOANACCTFROM()
															.getLOANACCTID()));
												}

												if (account.getLOANIRATE() != null) {
													// The rate text is parsed with the import settings,
													// which govern how the OFX number is read.
													downloadedAccount.setInterestRate(ParseUtil.parseOfxNumeric(account.getLOANIRATE()
															.getLOANINTRATE(), is));
												}
												downloadedAccount.setClosed(account.getSVCSTATUS() != ServiceStatusEnum.ACTIVE);

												parsedAccounts.add(downloadedAccount);
											} else {
												// For investment accounts the broker id is stored as
												// the account code. Entries of any type other than
												// these four are skipped and never added.
												if (abstractAccount instanceof InvestmentAccountInfo) {
													InvestmentAccountInfo account = (InvestmentAccountInfo) abstractAccount;
													downloadedAccount.setCategory(AccountCategory.ASSET);
													downloadedAccount.setType(AccountTypeEnum.INVESTMENT); // default

													if (account.getINVACCTFROM() != null) {
														downloadedAccount.setAccountNumber(ParseUtil.normalizeString(account.getINVACCTFROM()
																.getACCTID()));
														downloadedAccount.setAccountCode(ParseUtil.normalizeString(account.getINVACCTFROM()
																.getBROKERID()));
													}

													downloadedAccount.setClosed(account.getSVCSTATUS() != ServiceStatusEnum.ACTIVE);

													parsedAccounts.add(downloadedAccount);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// May be empty when no transaction response carries account entries.
		return parsedAccounts;
	}

}
