/*
 * Sends local portfolios, positions and investment transactions to a remote finance service
 * through a GoogleFinanceClient, filling in the ExternalPortfolioSynchronizer hooks. Each insert,
 * update or delete passes the entry to the client along with the serverResponse buffer, long-task
 * handle and import settings given to the constructor. Every call on one instance therefore writes
 * to the same buffer and reports through the same task. No method rethrows: failures are caught
 * and shown to the user only when the instance was built interactive, and inserts and updates then
 * return null. A successful insert copies the identifier, entity tag and modified date returned by
 * the client back onto the local entry.
 */
package com.talvefen.mymoney.sync;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.exception.CatalinaGoogleInvalidTicketException;
import com.talvefen.catalina.exception.CatalinaGoogleServiceForbiddenException;
import com.talvefen.catalina.google.GoogleFinanceClient;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.domain.dao.SecurityDAO;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.ui.components.InvestmentDataSourceList;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.shared.datatypes.ExternallyLinkedIdentifierType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ILongTask;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;

import java.sql.SQLException;

public class GooglePortfolioSynchronizer extends ExternalPortfolioSynchronizer {

	/**
	 * When false, every failure is silent: deletes just return, and inserts and updates return
	 * null with no alert or message box.
	 */
	private boolean interactive= false;

	/**
	 * The caller's buffer, passed unchanged to every client call, so responses from successive
	 * calls collect in the same object.
	 */
	StringBuffer serverResponse;
	ILongTask longTask;
	ImportSettings importSettings;
	
	/**
	 * Built once in the constructor and reused by every client-backed method except
	 * updateExternalTransactionEntry, which creates its own client on each call.
	 */
	GoogleFinanceClient googleFinanceClient;

	/**
	 * The moneyView goes both to the superclass and to the client; the other arguments are only
	 * stored for later client calls.
	 */
	public GooglePortfolioSynchronizer(MoneyView moneyView, boolean interactive, StringBuffer serverResponse,
			ILongTask longTask, ImportSettings importSettings) {
		super(moneyView);
		this.googleFinanceClient= new GoogleFinanceClient(moneyView);
		this.interactive= interactive;
		this.serverResponse= serverResponse;
		this.longTask= longTask;
		this.importSettings= importSettings;
	}

	/**
	 * Any exception from the client is caught; in interactive mode an informational alert names
	 * the entry through makeSafeName and shows the exception message.
	 */
	@Override
	public void deleteExternalPortfolioEntry(PortfolioValueModel externalEntry) {
		try {
			googleFinanceClient.deleteExternalPortfolioEntry(externalEntry, serverResponse, longTask, importSettings);
		} catch (Exception e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						makeSafeName(externalEntry), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		}
	}

	/**
	 * Same handling as the portfolio delete, applied to a single position.
	 */
	@Override
	public void deleteExternalPositionEntry(PositionValueModel externalEntry) {
		try {
			googleFinanceClient.deleteExternalPositionEntry(externalEntry, serverResponse, longTask, importSettings);
		} catch (Exception e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						makeSafeName(externalEntry), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		}
	}

	/**
	 * Same handling as the portfolio delete, applied to a single transaction.
	 */
	@Override
	public void deleteExternalTransactionEntry(InvestmentTransactionValueModel externalEntry) {
		try {
			googleFinanceClient.deleteExternalTransactionEntry(externalEntry, serverResponse, longTask, importSettings);
		} catch (Exception e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						makeSafeName(externalEntry), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		}
	}


	@Override
	public ExternallyLinkedIdentifierType insertExternalPortfolioEntry(PortfolioValueModel externalEntry) {
		try {
			// The entry reaches the client with no external id, so the only id it holds afterwards
			// is the one the client returns.
			externalEntry.setExternalId(null);
			ExternallyLinkedIdentifierType newEntry= googleFinanceClient.insertOrUpdateExternalPortfolioEntry(externalEntry, serverResponse, longTask, importSettings);
			// If the client returned null, this line throws a NullPointerException, which the
			// generic catch below turns into the usual alert; the method then returns null.
			externalEntry.setExternalId(newEntry.getExternalId());
			externalEntry.setExternalEntityTag(newEntry.getExternalEntityTag());
			externalEntry.setModifiedDate(newEntry.getModifiedDate());
			// The entry is flagged as changed because its external id, tag and date were just
			// rewritten from the client's result.
			externalEntry.setDirty(true);
			return (newEntry);
		} catch(CatalinaGoogleServiceForbiddenException e) {
			if(interactive) MessageBox.showError(I18n.getFormattedString("error.connecterror", "Unable to connect to {0}\nError Code: {1}", 
					"Google Finance API", "Service Forbidden"), moneyView);
		} catch(CatalinaGoogleInvalidTicketException e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						e.getInvalidTicker(), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		} catch (Exception e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						makeSafeName(externalEntry), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		}
		// Reached only after a caught failure; null tells the caller that nothing was linked.
		return null;
	}

	/**
	 * Same insert sequence as for portfolios: clear the id, call the client, copy id, tag and date
	 * back, and mark the entry dirty.
	 */
	@Override
	public ExternallyLinkedIdentifierType insertExternalPositionEntry(PositionValueModel externalEntry) {
		try {
			externalEntry.setExternalId(null);
			ExternallyLinkedIdentifierType newEntry= googleFinanceClient.insertOrUpdateExternalPositionEntry(externalEntry, serverResponse, longTask, importSettings);
			externalEntry.setExternalId(newEntry.getExternalId());
			externalEntry.setExternalEntityTag(newEntry.getExternalEntityTag());
			externalEntry.setModifiedDate(newEntry.getModifiedDate());
			externalEntry.setDirty(true);
			return (newEntry);
		} catch(CatalinaGoogleServiceForbiddenException e) {
			if(interactive) MessageBox.showError(I18n.getFormattedString("error.connecterror", "Unable to connect to {0}\nError Code: {1}", 
					"Google Finance API", "Service Forbidden"), moneyView);
		} catch(CatalinaGoogleInvalidTicketException e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						e.getInvalidTicker(), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		} catch (Exception e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						makeSafeName(externalEntry), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		}
		return null;
	}


	/**
	 * Same insert sequence as for portfolios, applied to a transaction through the transaction
	 * variant of the client call.
	 */
	@Override
	public ExternallyLinkedIdentifierType insertExternalTransactionEntry(InvestmentTransactionValueModel externalEntry) {
		try {
			externalEntry.setExternalId(null);
			ExternallyLinkedIdentifierType newEntry= googleFinanceClient.insertOrUpdateExternalTransactionEntry(externalEntry, serverResponse, longTask, importSettings);
			externalEntry.setExternalId(newEntry.getExternalId());
			externalEntry.setExternalEntityTag(newEntry.getExternalEntityTag());
			externalEntry.setModifiedDate(newEntry.getModifiedDate());
			externalEntry.setDirty(true);
			return (newEntry);
		} catch(CatalinaGoogleServiceForbiddenException e) {
			if(interactive) MessageBox.showError(I18n.getFormattedString("error.connecterror", "Unable to connect to {0}\nError Code: {1}", 
					"Google Finance API", "Service Forbidden"), moneyView);
		} catch(CatalinaGoogleInvalidTicketException e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						e.getInvalidTicker(), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		} catch (Exception e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						makeSafeName(externalEntry), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		}

		return null;
	}


	/**
	 * Unlike insert, the update leaves the local entry's id, tag, modified date and dirty flag as
	 * they are and returns the client's result directly.
	 */
	@Override
	public ExternallyLinkedIdentifierType updateExternalPortfolioEntry(PortfolioValueModel externalEntry) {
		try {
			
			// update seems to do the same thing as insert
			return(googleFinanceClient.insertOrUpdateExternalPortfolioEntry(externalEntry, serverResponse, longTask, importSettings));
			
		} catch(CatalinaGoogleServiceForbiddenException e) {
			if(interactive) MessageBox.showError(I18n.getFormattedString("error.connecterror", "Unable to connect to {0}\nError Code: {1}", 
					"Google Finance API", "Service Forbidden"), moneyView);
		} catch(CatalinaGoogleInvalidTicketException e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						e.getInvalidTicker(), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		} catch (Exception e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						makeSafeName(externalEntry), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		}
		
		return null;
	}

	/**
	 * Same as the portfolio update: the position keeps its current external id, and the client's
	 * result is returned without being copied back.
	 */
	@Override
	public ExternallyLinkedIdentifierType updateExternalPositionEntry(PositionValueModel externalEntry) {
		try {
			
			// update seems to do the same thing as insert
			return(googleFinanceClient.insertOrUpdateExternalPositionEntry(externalEntry, serverResponse, longTask, importSettings));
			
		} catch(CatalinaGoogleServiceForbiddenException e) {
			if(interactive) MessageBox.showError(I18n.getFormattedString("error.connecterror", "Unable to connect to {0}\nError Code: {1}", 
					"Google Finance API", "Service Forbidden"), moneyView);
		} catch(CatalinaGoogleInvalidTicketException e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						e.getInvalidTicker(), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		} catch (Exception e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						makeSafeName(externalEntry), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		}
		
		return null;
	}


	@Override
	public ExternallyLinkedIdentifierType updateExternalTransactionEntry(InvestmentTransactionValueModel externalEntry) {
		try {
			
			// A fresh client is built from moneyView here instead of using the googleFinanceClient
			// field; errors are handled the same way as in the other updates.
			return(new GoogleFinanceClient(moneyView).insertOrUpdateExternalTransactionEntry(externalEntry, serverResponse, longTask, importSettings));
			
		} catch(CatalinaGoogleServiceForbiddenException e) {
			if(interactive)
				MessageBox.showError(I18n.getFormattedString("error.connecterror", "Unable to connect to {0}\nError Code: {1}", 
					"Google Finance API", "Service Forbidden"), moneyView);
		} catch(CatalinaGoogleInvalidTicketException e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						e.getInvalidTicker(), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		} catch (Exception e) {
			if(interactive) {
				new SimpleAlert().show(I18n.getFormattedString("error.syncerror", "Unable to synchronize {0}\nError Code:{1}", 
						makeSafeName(externalEntry), e.getMessage()), AlertTypeOptionsEnum.INFORMATIONAL);
			}
		}
		
		return null;
	}

	/**
	 * The decision rests entirely on the client's static compatibility check; this synchronizer
	 * adds no rules of its own.
	 */
	@Override
	public boolean isPositionSynchronizable(PositionValueModel externalEntry) {
		return GoogleFinanceClient.isGoogleCompatiblePosition(externalEntry);
	}


	/**
	 * Returns an empty string for a null entry, so the alert text still has a value for its first
	 * placeholder.
	 */
	protected String makeSafeName(ExternallyLinkedIdentifierType externalEntry) {
		return (externalEntry!=null?StringUtils.makeSafeString(externalEntry.getName()):"");
	}

	/**
	 * Loads additional data needed for easy synchronization.
	 */
	@Override
	public void loadSecurityData(PositionValueModel internalPosition) {
		// A position without a security has nothing to load.
		SecurityValueModel security = internalPosition.getSecurity();
		if (security == null)
			return;
		// The resolved flag is set before any lookup or save. A second call on the same security
		// returns at once, even if the save below fails.
		if (security.isResolved()) return;
		security.setResolved(true);
		// data source 6 is the Google Finance data source
		InvestmentDataSourceDomainModel idsm = InvestmentDataSourceList.findById(
				internalPosition.getParentPortfolio().getParentAccount().getMoneyView(), 
				6);
		// The data source is found through the position's portfolio, then its account, then that
		// account's money view, and its contract is loaded onto the security.
		security.loadDataSourceContract(idsm);
		
		// The DAO uses this synchronizer's own moneyView, while the data source lookup above went
		// through the position's account.
		SecurityDAO securityDAO= new SecurityDAO(moneyView, security);
		
		// The favorite flag is set before persist so that it is stored together with the loaded
		// contract.
		security.setFavorite(true);
		try {
			// On success the position gets the object returned by persist; on SQLException it
			// keeps its existing security object, already marked resolved and favorite.
			internalPosition.setSecurity((SecurityValueModel)securityDAO.persist());
		} catch (SQLException e) {
		}		
	}

}
