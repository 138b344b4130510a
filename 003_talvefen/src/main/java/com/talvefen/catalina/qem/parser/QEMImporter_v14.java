/*
 * Recognizes one QEM sqlite layout and reads split tags from it for the QEMImporter flow.
 * isCompatible probes the tables and columns this layout must have. loadTagsForSplits adds tag ids
 * to splits already loaded into a map keyed by split row id. Budgets are not imported. QEMParser
 * tries QEMImporter_v15 first and uses this class only when that probe fails.
 */
package com.talvefen.catalina.qem.parser;

import com.talvefen.catalina.exception.CatalinaQEMException;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

public class QEMImporter_v14 extends QEMImporter {

	public QEMImporter_v14(MoneyView moneyView) {
		super(moneyView);
	}

	/**
	 * Runs select * on each expected table and reads named columns from the first row only. The
	 * values are thrown away: the check is that a missing table or column makes executeQuery or
	 * the getter throw SQLException, which becomes false. An empty table is checked only for
	 * existence, since rs.next() is false and no column is read.
	 */
	public boolean isCompatible(Connection con) throws CatalinaQEMException {
		try {
			// ZACCOUNTTYPE
			Statement stat = con.createStatement();
			// One Statement can be reused because JDBC closes a statement's previous ResultSet
			// each time it runs a new query.
			ResultSet rs = stat.executeQuery("select * from ZACCOUNTTYPE;");
			if (rs.next()){
				Long rowId = rs.getLong("Z_PK");
				String name = rs.getString("ZNAME").toUpperCase();
			}

			// Z_16LINEITEMS
			rs = stat.executeQuery("select * from Z_16LINEITEMS;");
			if (rs.next()) {
				int rowId = rs.getInt("Z_5LINEITEMS");
            }

			// ZACCOUNT
			rs = stat.executeQuery("select * from ZACCOUNT;");
			if(rs.next()){
				Long rowId = rs.getLong("Z_PK");
				String name = rs.getString("ZNAME").toUpperCase();
				int type = rs.getInt("ZTYPE");
				String currency = rs.getString("ZCURRENCY");
				double creationDate = rs.getDouble("ZCREATIONDATE");
				String description = rs.getString("ZUSERDESCRIPTION");
				String notes = rs.getString("ZNOTES");
				String abartn = rs.getString("ZONLINEBANKINGROUTINGNUMBER");
				String abaacctno = rs.getString("ZONLINEBANKINGACCOUNTNUMBER");
				int taxable = rs.getInt("ZTAXABLE");
				int active = rs.getInt("ZACTIVE");
				int fi = rs.getInt("ZFINANCIALINSTITUTION");
			}

			// ZFINANCIALINSTITUTION
			rs = stat.executeQuery("select * from ZFINANCIALINSTITUTION;");
			if (rs.next()) {
				String name = rs.getString("ZNAME");
            }

			// ZUSERPAYEE
			rs = stat.executeQuery("select * from ZUSERPAYEE;");
			if (rs.next()) {
				Long rowId = rs.getLong("Z_PK");
				String name = rs.getString("ZNAME");
            }

			// ZFIPAYEE
			rs = stat.executeQuery("select * from ZFIPAYEE;");
			if (rs.next()) {
				Long rowId = rs.getLong("Z_PK");
				String name = rs.getString("ZNAME");
            }

			// ZTAG
			rs = stat.executeQuery("select * from ZTAG;");
			if (rs.next()) {
				Long rowId = rs.getLong("Z_PK");
				int ent = rs.getInt("Z_ENT"); // Entity ID
				int parentTag = rs.getInt("ZPARENTCATEGORY");
				String tag = rs.getString("ZNAME");
				String userDescription = rs.getString("ZUSERDESCRIPTION");
				int taxRelated = rs.getInt("ZTAXRELATED");
			}

			// ZCASHFLOWTRANSACTIONENTRY
			rs = stat.executeQuery("select * from ZCASHFLOWTRANSACTIONENTRY;");
			if (rs.next()) {
				Long parentTransaction = rs.getLong("ZPARENT");
				Long rowId = rs.getLong("Z_PK");
				double amount = rs.getDouble("ZAMOUNT");
				int categoryTag = rs.getInt("ZCATEGORYTAG");
				String notes = rs.getString("ZNOTE");
				Long quickenId = rs.getLong("ZQUICKENID");
				int sequenceNo = rs.getInt("ZSEQUENCENUMBER");
				Long transfer = rs.getLong("ZTRANSFER");
            }

			// ZCASHFLOWACTION
			rs = stat.executeQuery("select * from ZCASHFLOWACTION;");
			if (rs.next()) {
				Long rowId = rs.getLong("Z_PK");
				String name = rs.getString("ZNAME");
            }

			// ZTRANSACTION
			rs = stat.executeQuery("select * from ZTRANSACTION;");
			if (rs.next()) {
				float enteredDate = rs.getFloat("ZENTEREDDATE");
				float modificationDate = rs.getFloat("ZMODIFICATIONDATE");
				Long rowId = rs.getLong("Z_PK");
				int entityId = rs.getInt("Z_ENT");
				String notes = rs.getString("ZNOTE");
				int accountId = rs.getInt("ZACCOUNT");
				int targetAccountId = rs.getInt("ZTARGETACCOUNT");
				int payeeId = rs.getInt("ZUSERPAYEE");
				int fipayeeId = rs.getInt("ZFIPAYEE");
				float amount = rs.getFloat("ZAMOUNT");
				int reconcileId = rs.getInt("ZRECONCILESTATUS");
				int actionTypeId = rs.getInt("ZACTION");
				Long quickenId = rs.getLong("ZQUICKENID");
            }

		    // ZGENERICCOMPONENT
			rs = stat.executeQuery("select * from ZGENERICCOMPONENT;");
			if (rs.next()) {
				int rowId = rs.getInt("Z_PK");
				String name = rs.getString("ZNAME");
				int value = rs.getInt("ZTYPE");
            }

            // ZGENERICTYPE
			rs = stat.executeQuery("select * from ZGENERICTYPE;");
			if (rs.next()) {
				int componentId = rs.getInt("Z_PK");
				String componentName = rs.getString("ZGENERICCOMPONENTCLASSNAME");
            }

		    // Z_9USERTAGS
			rs = stat.executeQuery("select * from Z_9USERTAGS;");
			if (rs.next()) {
				Long transactionId = rs.getLong("Z_9CASHFLOWTRANSACTIONENTRIES");
				// The tag column here is Z_33USERTAGS1, where QEMImporter_v15 reads Z_39USERTAGS1.
				// It is one of the columns that tell the two layouts apart.
				int categoryTagId = rs.getInt("Z_33USERTAGS1");
            }

		    // ZBUDGETLINEITEM
		    rs = stat.executeQuery("select * from ZBUDGETLINEITEM;");
			if (rs.next()) {
				int rowId = rs.getInt("Z_PK");
				// ZTARGET on the line item is read only in this layout. The v15 probe reads
				// amounts from a separate ZBUDGETTARGET table.
				float target = rs.getFloat("ZTARGET");
				int tagBundleId = rs.getInt("ZTAGBUNDLE");
            }

			return true;
		} catch (SQLException sqle) {
			// Any SQLException, from a missing table or a missing column, means the database does
			// not have this layout.
			return false;
		}
	}

	/**
	 * Does nothing, so this layout imports no budgets and reads no tables here.
	 */
	public void importBudgets(Connection con) throws CatalinaQEMException {
		// BUDGETS NOT SUPPORTED FOR THIS QEM VERSION
	}

	/**
	 * Walks the Z_9USERTAGS link table, one row per split and tag pair, and appends each tag id to
	 * the matching split's tagList. Rows whose split id is not a key in splits are skipped, so the
	 * splits must be loaded before this call.
	 */
	public void loadTagsForSplits(Connection con, Map<Long, QemSplit> splits) throws SQLException {
		Statement stat;
        ResultSet rs = null;
        try {
            // Z_9USERTAGS
            stat = con.createStatement();
            rs = stat.executeQuery("select * from Z_9USERTAGS;");
            while (rs.next()) {
            	Long splitId = rs.getLong("Z_9CASHFLOWTRANSACTIONENTRIES");
                QemSplit s = splits.get(splitId);
                int tag = rs.getInt("Z_33USERTAGS1");
                // getInt returns 0 for SQL NULL, so wasNull is checked right after the read to
                // tell a real tag id of 0 from a missing one.
                Integer qemTag = rs.wasNull() ? null : tag;
                if (s != null && qemTag != null)
                    s.tagList.add(qemTag);
            }
        } finally {
            // Closes the result set whether the loop finishes or throws. A SQLException still
            // reaches the caller.
            if (rs != null) rs.close();
        }
	}

	/**
	 * A constant for this layout; QEMImporter_v15 returns 45 from the same method.
	 */
	public int getReminderTransactionType() { return 39; }
}
