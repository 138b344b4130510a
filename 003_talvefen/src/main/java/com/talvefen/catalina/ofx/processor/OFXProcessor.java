/*
 * Builds OFX SGML request documents, posts them to a server through an OfxSecureConnection and
 * turns the replies into AccountValueModel objects with an OFXParser. Each document is assembled
 * in the same order: the header and signon section from createSignupMessage, then one request
 * message set, then the closing footer. getOfxAccountList and getOfxAccountStatement wrap their Ex
 * counterparts, which each build and post a single document, and they write request and response
 * text into a log buffer the caller supplies. The connection and parser fields are shared by all
 * calls and can be replaced through the setters.
 */
package com.talvefen.catalina.ofx.processor;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.OfxSecureConnection;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.exception.CatalinaOFXAccountUpToDateException;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.exception.CatalinaOFXSignUpException;
import com.talvefen.catalina.ofx.elements.OfxConnectionReturnCode;
import com.talvefen.catalina.ofx.elements.SignonRequestMessageSetV1_Impl;
import com.talvefen.catalina.ofx.generated.AbstractAccount;
import com.talvefen.catalina.ofx.generated.AccountEnum;
import com.talvefen.catalina.ofx.generated.AccountInfoRequest;
import com.talvefen.catalina.ofx.generated.AccountInfoTransactionRequest;
import com.talvefen.catalina.ofx.generated.BankAccount;
import com.talvefen.catalina.ofx.generated.BankRequestMessageSetV1;
import com.talvefen.catalina.ofx.generated.BooleanType;
import com.talvefen.catalina.ofx.generated.CreditCardAccount;
import com.talvefen.catalina.ofx.generated.CreditCardStatementRequest;
import com.talvefen.catalina.ofx.generated.CreditCardStatementTransactionRequest;
import com.talvefen.catalina.ofx.generated.CreditcardRequestMessageSetV1;
import com.talvefen.catalina.ofx.generated.FinancialInstitution;
import com.talvefen.catalina.ofx.generated.IncPosition;
import com.talvefen.catalina.ofx.generated.IncTransaction;
import com.talvefen.catalina.ofx.generated.InvestmentAccount;
import com.talvefen.catalina.ofx.generated.InvestmentStatementRequest;
import com.talvefen.catalina.ofx.generated.InvestmentStatementRequestMessageSetV1;
import com.talvefen.catalina.ofx.generated.InvestmentStatementTransactionRequest;
import com.talvefen.catalina.ofx.generated.LoanAccount;
import com.talvefen.catalina.ofx.generated.SignonRequest;
import com.talvefen.catalina.ofx.generated.SignonRequestMessageSetV1;
import com.talvefen.catalina.ofx.generated.SignupRequestMessageSetV1;
import com.talvefen.catalina.ofx.generated.StatementRequest;
import com.talvefen.catalina.ofx.generated.StatementTransactionRequest;
import com.talvefen.catalina.ofx.parser.OFXParser;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 * The purpose of this class is to interact with an OFX server, by sending
 * OFX requests and interpreting the results.
 */
public class OFXProcessor {
    /**
     * Carries every post made by this processor, so replacing it through setConnection redirects
     * all later requests.
     */
    protected OfxSecureConnection connection; 
    /**
     * Converts raw response text into account models, and is built with the same MoneyView the
     * processor keeps.
     */
    protected OFXParser ofxParser;
    protected MoneyView moneyView;
    
    /**
     * Creates a processor for the given MoneyView, with its own connection
     * and parser.
     */
    public OFXProcessor(MoneyView moneyView) {
        super();
        this.moneyView = moneyView;
        this.connection = new OfxSecureConnection();
        this.ofxParser = new OFXParser(moneyView);
    }
    
    /**
     * Used to fetch account information from the specified server.
     */
    public OfxConnectionReturnCode getOfxAccountList(
            FinancialInstitution fi,
            String appId,
            String appVersion,
            String ofxServerUrl,
            String user,
            String password,
            String language,
            StringBuffer serverResponse, ImportSettings is, Date downloadDate, Vector<AccountValueModel> accounts) throws IOException, CatalinaOFXAccountUpToDateException, CatalinaOFXSignUpException, CatalinaOFXException
    {
        // The Ex call fills these two buffers, so the full request document and the raw reply can
        // be written to serverResponse afterwards.
        StringBuffer request = new StringBuffer();
        StringBuffer response = new StringBuffer();
        serverResponse.append("\n[REQUEST][GetAccountList]----------------------------\n");
        serverResponse.append("Server:" + ofxServerUrl + " FID:" + fi.getFID() + " ORG:" + fi.getORG() + "\n");
    
        OfxConnectionReturnCode returnCode = getOfxAccountListEx(
                fi,
                appId,
                appVersion,
                ofxServerUrl,
                user,
                password,
                language,
                request,
                response, downloadDate);
        
        serverResponse.append("\n");
        serverResponse.append(request.toString());
        serverResponse.append("\n[RESPONSE][GetAccountList]----------------------------\n");
        serverResponse.append(response);
        // Parsing runs only after the request and response are already logged. If the parser
        // throws, the exception leaves the method and the return-code line is never appended.
        // Parsed accounts are added to whatever the caller's vector already holds.
        accounts.addAll(this.ofxParser.parse(response, is));
        serverResponse.append("\n");
        serverResponse.append("Return Code:" + returnCode + "Accounts available: " + (accounts!=null?accounts.size():"N/A"));        

        return returnCode;
    }
    
    /**
     * Extended version of getOfxAccountList.
     */
    public OfxConnectionReturnCode getOfxAccountListEx(
    		FinancialInstitution fi,
            String appId,
            String appVersion,
            String ofxServerUrl,
            String user,
            String password,
            String language,
            StringBuffer request,
            StringBuffer response, Date downloadDate) throws IOException
    {
        // The signon section, preceded by the OFX header, has to open the document, and the footer
        // that closes <OFX> is appended last.
        StringBuffer sb = new StringBuffer();
        sb.append(createSignupMessage(fi, appId, appVersion, user, password, language));
        
        SignupRequestMessageSetV1 accountRequestMessage = new SignupRequestMessageSetV1();
        // Create <ACCTINFOTRNRQ> section
        AccountInfoTransactionRequest accountTransactionInfo = new AccountInfoTransactionRequest();
        AccountInfoRequest accountInfo = new AccountInfoRequest();
        // downloadDate is sent as DTACCTUP, formatted by ParseUtil.toOFXDate with the institution
        // passed in.
        accountInfo.setDTACCTUP(ParseUtil.toOFXDate(downloadDate, fi));
        // Transaction ids are the prefix plus the current time in milliseconds; for example,
        // 1700000000123 gives MMY1700000000123. Two requests built in the same millisecond get the
        // same id.
        accountTransactionInfo.setTRNUID("MMY" + System.currentTimeMillis());
        accountTransactionInfo.setCLTCOOKIE("mmy");
        accountTransactionInfo.setACCTINFORQ(accountInfo);
        // SignupRequestMessageSetV1_Impl serializes only AccountInfoTransactionRequest entries
        // from this list.
        accountRequestMessage.getENROLLTRNRQOrACCTINFOTRNRQOrCHGUSERINFOTRNRQ().add(accountTransactionInfo);
        
        sb.append(SignupRequestMessageSetV1_Impl.toXML(accountRequestMessage));
        sb.append(generateOfxFooter());
        
        // The caller's request buffer receives an exact copy of the document that is posted.
        request.append(sb);
        return connection.postOfxMessage(ofxServerUrl,  sb.toString(), response);
    }
    
    /**
     * Used to actually download the transactions. Sign-up exceptions raised
     * while parsing are collected in runtimeException.
     */
    public OfxConnectionReturnCode getOfxAccountStatement(
            FinancialInstitution fi,
            String appId,
            String appVersion,
            String ofxServerUrl,
            String user,
            String password,
            String language,
            ImportSettings is,
            StringBuffer serverResponse,
            Date dtStartDate,
            Date dtEndDate,
            Date dtAccountUpdateDate,
            Vector<CatalinaOFXSignUpException> runtimeException, Vector<AccountValueModel> bankAccounts, Vector<AccountValueModel> parsedAccounts) throws IOException, CatalinaOFXException
    {
        // INVALID is returned unchanged when there are no accounts to query, and in that case no
        // request is made.
        OfxConnectionReturnCode returnCode = OfxConnectionReturnCode.INVALID;
    
        if (bankAccounts == null || bankAccounts.size() == 0)
            return returnCode;
        
        // Each account gets one full document and one server round trip, with fresh request and
        // response buffers.
        for (AccountValueModel bankAccount : bankAccounts) {
            StringBuffer request = new StringBuffer();
            StringBuffer response = new StringBuffer();
            serverResponse.append("\n[REQUEST][Request Statement]----------------------------\n");
            Date startDate = dtStartDate;
            Date endDate = dtEndDate;
            // Make request
            
            returnCode = getOfxAccountStatementEx(
                    fi,
                    appId,
                    appVersion,
                    ofxServerUrl,
                    user,
                    password,
                    language,
                    request,
                    response,
                    startDate,
                    endDate,
                    dtAccountUpdateDate,
                    bankAccount);
            
            
            // The request is logged before the return code is checked, so a failed request still
            // appears in serverResponse, just without its response.
            serverResponse.append(request);
            
            // The first non-success code ends the loop. Accounts after it are not requested, while
            // accounts parsed from earlier replies stay in parsedAccounts.
            if (returnCode != OfxConnectionReturnCode.SUCCESS)
                return returnCode;
            
            // Sign-up errors from one account are collected and the loop moves on to the next
            // account. Any other CatalinaOFXException leaves the method.
            try {
                parsedAccounts.addAll(this.ofxParser.parse(response, is));
            } catch (CatalinaOFXSignUpException e) {
                runtimeException.add(e);
            }
            
            serverResponse.append("\n[RESPONSE] [Request Statement]----------------------------\n");
            serverResponse.append(response);

        }
                
        // After a complete loop every request succeeded, so this is SUCCESS.
        return (returnCode);
    }
    
    /**
     * Builds and posts a statement request for one account. createBankAccount picks the account
     * element, and its runtime class selects the bank, credit card or investment message set. A
     * LoanAccount matches none of the branches, so its document carries only the header, signon
     * section and footer.
     */
    public OfxConnectionReturnCode getOfxAccountStatementEx(
    		FinancialInstitution fi,
            String appId,
            String appVersion,
            String ofxServerUrl,
            String user,
            String password,
            String language,
            StringBuffer request,
            StringBuffer response,            
            Date dtStart, Date dtEnd, Date dtAccountUpdate, AccountValueModel queryAccount) throws IOException
    {
        StringBuffer sb = new StringBuffer();
        sb.append(createSignupMessage(fi, appId, appVersion, user, password, language));
        
        AbstractAccount ba = createBankAccount(fi, queryAccount);
        
        if (ba instanceof BankAccount) {
	        BankRequestMessageSetV1 bankRequestMessage = new BankRequestMessageSetV1();
	        StatementTransactionRequest stmntTransactionRequest = new StatementTransactionRequest();
	        stmntTransactionRequest.setTRNUID("MMY" + System.currentTimeMillis());
	        StatementRequest statementRequest = new StatementRequest();
	        statementRequest.setBANKACCTFROM((BankAccount)ba);
	        IncTransaction includeTransactions = new IncTransaction();
	        // Transactions are always requested, while DTSTART and DTEND are written only when the
	        // matching date is not null.
	        includeTransactions.setINCLUDE(BooleanType.Y);
	        if (dtStart != null)
	        	includeTransactions.setDTSTART(ParseUtil.toOFXDate(dtStart, fi));
	        if (dtEnd != null)
	        	includeTransactions.setDTEND(ParseUtil.toOFXDate(dtEnd, fi));
	        statementRequest.setINCTRAN(includeTransactions);
	        stmntTransactionRequest.setSTMTRQ(statementRequest);
	        bankRequestMessage.getSTMTTRNRQOrSTMTENDTRNRQOrINTRATRNRQ().add(stmntTransactionRequest);
	        sb.append(BankRequestMessageSetV1_Impl.toXML(bankRequestMessage));
        } else if (ba instanceof CreditCardAccount) {
	        CreditcardRequestMessageSetV1 bankRequestMessage = new CreditcardRequestMessageSetV1();
	        CreditCardStatementTransactionRequest stmntTransactionRequest = new CreditCardStatementTransactionRequest();
	        stmntTransactionRequest.setTRNUID("MMY" + System.currentTimeMillis());
	        CreditCardStatementRequest statementRequest = new CreditCardStatementRequest();
	        statementRequest.setCCACCTFROM((CreditCardAccount)ba);
	        IncTransaction includeTransactions = new IncTransaction();
	        includeTransactions.setINCLUDE(BooleanType.Y);
	        if (dtStart != null)
	        	includeTransactions.setDTSTART(ParseUtil.toOFXDate(dtStart, fi));
	        if (dtEnd != null)
	        	includeTransactions.setDTEND(ParseUtil.toOFXDate(dtEnd, fi));
	        statementRequest.setINCTRAN(includeTransactions);
	        stmntTransactionRequest.setCCSTMTRQ(statementRequest);
	        bankRequestMessage.getCCSTMTTRNRQOrCCSTMTENDTRNRQ().add(stmntTransactionRequest);
	        sb.append(CreditcardRequestMessageSetV1_Impl.toXML(bankRequestMessage));
        } else if (ba instanceof InvestmentAccount) {
        	InvestmentStatementRequestMessageSetV1 bankRequestMessage = new InvestmentStatementRequestMessageSetV1();
        	InvestmentStatementTransactionRequest stmntTransactionRequest = new InvestmentStatementTransactionRequest();
        	stmntTransactionRequest.setTRNUID("MMY" + System.currentTimeMillis());
        	InvestmentStatementRequest statementRequest = new InvestmentStatementRequest();
        	statementRequest.setINVACCTFROM((InvestmentAccount)ba);
        	IncTransaction includeTransactions = new IncTransaction();
        	includeTransactions.setINCLUDE(BooleanType.Y);
        	
        	if (dtStart != null)
            	includeTransactions.setDTSTART(ParseUtil.toOFXDate(dtStart, fi));
            if (dtEnd != null)
            	includeTransactions.setDTEND(ParseUtil.toOFXDate(dtEnd, fi));
        	statementRequest.setINCTRAN(includeTransactions);
            // Investment statements also ask for positions and the balance, but not for open
            // orders.
            statementRequest.setINCOO(BooleanType.N);
            IncPosition includePosition = new IncPosition();
            includePosition.setINCLUDE(BooleanType.Y);
            statementRequest.setINCPOS(includePosition );
            statementRequest.setINCBAL(BooleanType.Y);
            stmntTransactionRequest.setINVSTMTRQ(statementRequest);
            bankRequestMessage.getINVSTMTTRNRQOrINVSTMTENDTRNRQOrINVMAILTRNRQ().add(stmntTransactionRequest);
            sb.append(InvestmentStatementRequestMessageSetV1_Impl.toXML(bankRequestMessage));        	
        }
        
        sb.append(generateOfxFooter());        
        request.append(sb);
        return connection.postOfxMessage(ofxServerUrl, sb.toString(), response);
    }

    /**
     * Sends a document containing only the header, signon section and footer, and returns the
     * connection's code; the reply text goes into response.
     */
    public OfxConnectionReturnCode ofxPing(
    		FinancialInstitution fi,
            String appId,
            String appVersion,
            String ofxServerUrl,
            String user,
            String password,
            String language,
            StringBuffer response) throws IOException 
    {
        StringBuffer sb = new StringBuffer();
        sb.append(createSignupMessage(fi, appId, appVersion, user, password, language));
        sb.append(generateOfxFooter());
        return connection.postOfxMessage(ofxServerUrl,  sb.toString(), response);
    }

    /**
     * Header lines are plain key:value text, followed by a blank line and then the opening <OFX>
     * tag, which generateOfxFooter closes.
     */
    public String generateOfxHeader() {
        StringBuffer sb = new StringBuffer();
        sb.append("OFXHEADER:100").append("\n");
        sb.append("DATA:OFXSGML").append("\n");
        sb.append("VERSION:102").append("\n");        
        sb.append("SECURITY:NONE").append("\n");
        sb.append("ENCODING:USASCII").append("\n");
        sb.append("CHARSET:1252").append("\n");
        sb.append("COMPRESSION:NONE").append("\n");
        sb.append("OLDFILEUID:NONE").append("\n");
        sb.append("NEWFILEUID:NONE").append("\n");
        sb.append("\n");
        sb.append("<OFX>").append("\n");
        return sb.toString();        
    }
    
    private static String generateOfxFooter() {
        return "</OFX>\n";       
    }

    /**
     * Returns the OFX header plus the signon section, and every request method in this class
     * starts its document with this text.
     */
    private String createSignupMessage(
    		FinancialInstitution fi,
            String appId,
            String appVersion,
            String userId,
            String password,
            String language)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(generateOfxHeader());
        sb.append("\n");
        SignonRequestMessageSetV1 signonMessage = new SignonRequestMessageSetV1();
        SignonRequest signonRequest = new SignonRequest();
        // APPID and APPVER fall back to the fixed values handed to StringUtils.makeSafeString.
        // DTCLIENT is the current time, so each document carries the moment it was built.
        signonRequest.setAPPID(StringUtils.makeSafeString(appId, "Money"));
        signonRequest.setAPPVER(StringUtils.makeSafeString(appVersion, "1600"));
        signonRequest.setDTCLIENT(ParseUtil.toOFXDate(new Date(), fi));
        signonRequest.setUSERID(userId);
        signonRequest.setUSERPASS(password);
        signonRequest.setLANGUAGE(language);
        signonRequest.setFI(fi);
        signonMessage.setSONRQ(signonRequest);
        sb.append(SignonRequestMessageSetV1_Impl.toXML(signonMessage));
        return sb.toString();
    }
    
    /**
     * Maps the account's type to the element used in the statement request. CHECKING, SAVINGS,
     * MONEYMRKT and CREDITLINE become a BankAccount, and CREDITCARD becomes a CreditCardAccount
     * with only key and number. INVESTMENT becomes an InvestmentAccount whose BROKERID comes from
     * the account code, and LOAN an empty LoanAccount. Any other type gets an empty BankAccount.
     */
    private AbstractAccount createBankAccount(FinancialInstitution fi, AccountValueModel account) {
    	if (
                (account.getType() == AccountTypeEnum.CHECKING) ||
                (account.getType() == AccountTypeEnum.SAVINGS) ||
                (account.getType() == AccountTypeEnum.MONEYMRKT) ||
                (account.getType() == AccountTypeEnum.CREDITLINE)
                ) {
    		BankAccount ba = new BankAccount();
    		if (account.getType() == AccountTypeEnum.CREDITLINE)
        		ba.setACCTTYPE(AccountEnum.CREDITLINE);
    		else
        		ba.setACCTTYPE((account.getType() == AccountTypeEnum.CHECKING)?AccountEnum.CHECKING:((account.getType() == AccountTypeEnum.SAVINGS)? AccountEnum.SAVINGS: AccountEnum.MONEYMRKT));
    		// When StringUtils.isValid rejects the account's bank id, the institution's FID is
    		// sent instead. For example, a savings account with a rejected bank id yields ACCTTYPE
    		// SAVINGS and BANKID equal to fi.getFID().
    		if (StringUtils.isValid(account.getBankId()))
    			ba.setBANKID(account.getBankId());
    		else
    			ba.setBANKID(fi.getFID());
    		ba.setACCTKEY(account.getAccountKey());
    		ba.setACCTID(account.getAccountNumber());
    		return ba;
    	} else if (account.getType() == AccountTypeEnum.CREDITCARD) {
    		CreditCardAccount ba = new CreditCardAccount();
    		ba.setACCTKEY(account.getAccountKey());
    		ba.setACCTID(account.getAccountNumber());
    		return ba;
    	} else if (account.getType() == AccountTypeEnum.INVESTMENT) {
	    		InvestmentAccount ba = new InvestmentAccount();
	    		ba.setBROKERID(account.getAccountCode());
	    		ba.setACCTID(account.getAccountNumber());
	    		return ba; 
    	} else if (account.getType() == AccountTypeEnum.LOAN) {
    		return new LoanAccount();
    	}
    	else
    		return new BankAccount();
    }
    
	public OfxSecureConnection getConnection() {
		return connection;
	}

	public void setConnection(OfxSecureConnection connection) {
		this.connection = connection;
	}

	public OFXParser getOfxParser() {
		return ofxParser;
	}

	/**
	 * Replacing the parser changes how every later response is turned into accounts.
	 */
	public void setOfxParser(OFXParser ofxParser) {
		this.ofxParser = ofxParser;
	}    
}
