/*
 * Maps loan records between the MMY_LOAN table and a LoanDomainModel. The DAO holds one model, set
 * by the three-argument constructor or setLoanDomainModel, and persist, insert, update and delete
 * act on that held model, while findById builds a fresh model from a row. persist picks insert or
 * update from the model's id and whether a row with that id exists. Each database operation first
 * checks that the database view reports an open connection, and insert and update commit right
 * after executing.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.domain.LoanDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.interfaces.IFindable;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

public class LoanDAO extends IdentifiableDAO implements IBaseDAO, IFindable {


	/**
	 * The model written by persist, insert, update and delete; it stays null until set by the
	 * three-argument constructor or setLoanDomainModel.
	 */
	LoanDomainModel loanDomainModel;
	
	/**
	 * Fills the static column map shared by every instance; repeating the same index-to-name pairs
	 * on each construction leaves the map unchanged.
	 */
	public LoanDAO(MoneyView mView) {
		super(mView);
		columns.put(0, "ID");
		columns.put(1, "CDATE");
		columns.put(2, "MDATE");
		columns.put(3, "ACCOUNTID");
		columns.put(4, "ORIGINALPRINCIPLE");
		columns.put(5, "CURRENTFACE");
		columns.put(6, "APR");
		columns.put(7, "TOTALNUMBERPAYMENTS");
		columns.put(8, "REMAININGPAYMENTS");
		columns.put(9, "PAYMENTPERIODTYPE");
		columns.put(10, "COMPOUNDINGTYPE");
		columns.put(11, "BALLONPAYMENT");
		columns.put(12, "MATURITYDATE");
		columns.put(13, "LINKEDASSETID");
		columns.put(14, "PAYMENTPERPERIODTYPE");
		columns.put(15, "NUMPAYMENTSMADE");
	}

	/**
	 * ldm must be non-null, since the given account is attached to it here, which persist later
	 * requires.
	 */
	public LoanDAO(MoneyView mView, LoanDomainModel ldm, AccountValueModel avm) {
		this(mView);
		this.loanDomainModel = ldm;
		this.loanDomainModel.setAccount(avm);
	}

	static String TABLENAME = "MMY_LOAN";

	/**
	 * Static, so it is empty until the first constructor runs; findById reads column names from it
	 * by index 0 to 15.
	 */
	static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();

	@Override
	public Hashtable<Integer, String> getTableColumns() {
		return columns;
	}
	
	
	@Override
	public String getTableName() {
		return TABLENAME;
	}

	@Override
	public void clearInMemoryCaches() {
		//No caches to clear
	}

	@Override
	public void delete() throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		deleteRecord(loanDomainModel);

	}

	@Override
	public IdentifierType persist() throws SQLException {
		return persist(false);
	}

	@Override
	public IdentifierType persist(boolean persistDependencies)
		throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		// Both are rejected up front because insert and update read the account from the model.
		if (loanDomainModel == null || loanDomainModel.getAccount() == null) {
			throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
		}

		// An id of -1 marks a model never saved; a model with id 42 but no row 42 also falls
		// through to insert, which replaces 42 with the generated key.
		if (loanDomainModel.getId() == -1) {
			// Insert
			this.insert();
		} else {
			if (recordExistsById(loanDomainModel.getId())) {
				// Update
				this.update();
			} else {
				// Insert
				this.insert();
			}
		}

		return loanDomainModel;
	}

	@Override
	public LoanDomainModel findById(long id) {
		LoanDomainModel ldm = null;
		ResultSet r = null;
		// Two separate AccountDAO instances resolve the owning account and the linked asset.
		AccountDAO acctDAO = new AccountDAO(moneyView);
		AccountDAO linkedAcctDAO = new AccountDAO(moneyView);
		// A closed database yields null, the same result as a missing row, rather than an
		// exception.
		if (!moneyView.getDBView().isDBOpened()) {
			return ldm;
		}
		try {

			r = loadRecordById(false, id);
			if (r != null && r.next()) {
				// Each getter names its column through the columns map, so the map indices must
				// stay aligned with the setter calls below.
				ldm = new LoanDomainModel(r.getLong(columns.get(0)));
				ldm.setCreatedDate(r.getDate(columns.get(1)));
				ldm.setModifiedDate(r.getDate(columns.get(2)));

				long acctid = r.getLong(columns.get(3));
				ldm.setAccount(acctDAO.findById(acctid));

				ldm.setOriginalPrinciple(r.getDouble(columns.get(4)));

				ldm.setCurrentFace(r.getDouble(columns.get(5)));
				ldm.setApr(r.getDouble(columns.get(6)));
				ldm.setTotalNumberPayments(r.getInt(columns.get(7)));
				ldm.setRemainingPayments(r.getInt(columns.get(8)));
				ldm.setPaymentPeriodType(r.getInt(columns.get(9)));
				ldm.setCompoundingType(r.getInt(columns.get(10)));
				ldm.setBallonPayment(r.getDouble(columns.get(11)));
				ldm.setMaturityDate(r.getDate(columns.get(12)));
				
				// The linked asset id is resolved through AccountDAO, so it is loaded as an
				// account.
				long linkedAssetId = r.getLong(columns.get(13));
				ldm.setLinkedAsset(linkedAcctDAO.findById(linkedAssetId));
				
				ldm.setPaymentPerPeriodType(r.getInt(columns.get(14)));

				ldm.setNumPaymentsMade(r.getInt(columns.get(15)));
			}
		} catch (SQLException se) {
			// Wrapped unchecked because findById declares no checked exception.
			throw new RuntimeException(se);
		} finally {
			// Closing in finally releases the result set on both the success and the failure path;
			// a failed close is ignored so it cannot replace the result or the original exception.
			if (r != null) {
				try {
					r.close();
				} catch (SQLException se) {
				}
			}
		}
		return ldm;
	}
	@Override
	public LoanDomainModel findByName(String name) {
		// Loans have no name lookup; this always returns null.
		return null;
	}

	/**
	 * Uses the held LoanDomainModel object and attempts to insert it into
	 * the Loan table. On success, the Domain Model object is
	 * updated with the generated id and then returned.
	 *
	 * @return the updated LoanDomainModel object
	 * @throws SQLException
	 */
	public LoanDomainModel insert() throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {          
			throw new DatabaseClosedException();
		}
		LoggableStatement ps = null;
		try {
			String stmnt = "INSERT INTO " + getTableName();
			// The column order here fixes parameter indexes 1 to 13 below; CDATE and MDATE come
			// from the database clock instead of the model.
			stmnt += " (ACCOUNTID, ORIGINALPRINCIPLE,CURRENTFACE, APR, TOTALNUMBERPAYMENTS, REMAININGPAYMENTS, PAYMENTPERIODTYPE, COMPOUNDINGTYPE, BALLONPAYMENT, MATURITYDATE, LINKEDASSETID,PAYMENTPERPERIODTYPE,NUMPAYMENTSMADE,CDATE,MDATE)";
			stmnt += " values (?,?,?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
			
			ps = new LoggableStatement(moneyView, stmnt, Statement.RETURN_GENERATED_KEYS);
			
			SQLUtil.safeIDSet (ps, 1, loanDomainModel.getAccount());

			ps.setDouble (2, loanDomainModel.getOriginalPrinciple());
			ps.setDouble (3, loanDomainModel.getCurrentFace());
			ps.setDouble (4, loanDomainModel.getApr());
			ps.setInt (5, loanDomainModel.getTotalNumberPayments());
			ps.setInt (6, loanDomainModel.getRemainingPayments());
			ps.setInt (7, loanDomainModel.getPaymentPeriodType());
			ps.setInt (8, loanDomainModel.getCompoundingType());
			ps.setDouble (9, loanDomainModel.getBallonPayment());
			// getTime is called directly, so the model's maturity date must be set before
			// inserting.
			ps.setDate (10, new java.sql.Date(loanDomainModel.getMaturityDate().getTime()));
			SQLUtil.safeIDSet (ps, 11, loanDomainModel.getLinkedAsset());
			ps.setInt (12, loanDomainModel.getPaymentPerPeriodType());
			ps.setInt (13, loanDomainModel.getNumPaymentsMade());
			int rowsInserted = ps.executeUpdate();
			// The commit runs before the row count is checked, so a count other than one is
			// reported after committing.
			moneyView.getDBView().getConnection().commit();
			if (rowsInserted != 1) {
				throw new SQLException(I18n.getString("error.unabletosave",
					"Unable to save data"));
			}

			// -1 stays as the sentinel when no generated key comes back, which is then treated as
			// a failed save.
			long id = -1;
			ResultSet rs = ps.getGeneratedKeys();
			if (rs != null && rs.next()) {
				id = rs.getLong(1);
			}
			if (id == -1) {
				throw new SQLException(I18n.getString("error.unabletosave",
					"Unable to save data"));
			}
			// Storing the generated id makes a later persist on this model take the update path.
			loanDomainModel.setId(id);
		} catch (SQLException se) {
			rethrowException(se);
		}
		return loanDomainModel;
	}

	/**
	 * Method update.
	 *
	 * @return LoanDomainModel
	 * @throws SQLException
	 */
	public LoanDomainModel update() throws SQLException {
		if (!moneyView.getDBView().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		LoggableStatement ps = null;
		try {
			String stmnt = "UPDATE " + getTableName();
			stmnt += " SET " +
			"ACCOUNTID=?, " +
			"ORIGINALPRINCIPLE=?,"+
			"CURRENTFACE=?, "+
			"APR=?, "+
			"TOTALNUMBERPAYMENTS=?, "+
			"REMAININGPAYMENTS=?, "+
			"PAYMENTPERIODTYPE=?, "+
			"COMPOUNDINGTYPE=?, "+
			"BALLONPAYMENT=?, "+
			"MATURITYDATE=?, "+
			"LINKEDASSETID=?,"+
			"PAYMENTPERPERIODTYPE=?," +
			" NUMPAYMENTSMADE=?,"+
			"MDATE=CURRENT_TIMESTAMP";

			// The id is bound as parameter 14, after the thirteen SET values in the same order as
			// insert.
			stmnt += " WHERE id=?";
			
			ps = new LoggableStatement(moneyView, stmnt);

			SQLUtil.safeIDSet (ps, 1, loanDomainModel.getAccount());
			ps.setDouble (2, loanDomainModel.getOriginalPrinciple());
			ps.setDouble (3, loanDomainModel.getCurrentFace());
			ps.setDouble (4, loanDomainModel.getApr());
			ps.setInt (5, loanDomainModel.getTotalNumberPayments());
			ps.setInt (6, loanDomainModel.getRemainingPayments());
			ps.setInt (7, loanDomainModel.getPaymentPeriodType());
			ps.setInt (8, loanDomainModel.getCompoundingType());
			ps.setDouble (9, loanDomainModel.getBallonPayment());
			ps.setDate (10, new java.sql.Date(loanDomainModel.getMaturityDate().getTime()));
			SQLUtil.safeIDSet (ps, 11, loanDomainModel.getLinkedAsset());
			ps.setInt (12, loanDomainModel.getPaymentPerPeriodType());
			ps.setInt (13, loanDomainModel.getNumPaymentsMade());
			ps.setLong (14, loanDomainModel.getId());

			// Exactly one row must match; zero means no row has this id, and the error is raised
			// after the commit.
			long rowsInserted = ps.executeUpdate();
			moneyView.getDBView().getConnection().commit();
			if (rowsInserted != 1) {
				throw new SQLException(I18n.getString("error.unabletosave",
					"Unable to save data"));
			}
		} catch (SQLException se) {
			rethrowException(se);
		}
		return loanDomainModel;
	}

	public LoanDomainModel getLoanDomainModel() {
		return loanDomainModel;
	}

	/**
	 * Replaces the model that later persist, insert, update and delete calls act on.
	 */
	public void setLoanDomainModel(LoanDomainModel loanDomainModel) {
		this.loanDomainModel = loanDomainModel;
	}

}
