package com.talvefen.mymoney.shared.datatypes.dao;

import static org.junit.Assert.assertEquals;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.InstrumentType;
import com.talvefen.mymoney.shared.datatypes.domain.TaggedObjectDomainModel;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TaggedObjectDAOTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MoneyView view;

	@After
	public void closeMoneyFile() {
		if (view != null) {
			view.getDBView().shutdownDatabase();
		}
	}

	/** A saved tag entry reads back with the instrument type it was saved with. */
	@Test
	public void savedInstrumentTypeReadsBackTheSame() throws Exception {
		view = SwingMoneyView.createEmptyApplicationView();
		view.getDBView().openConnection(true, null, true, folder.newFolder("money").getPath(), Locale.US);

		TaggedObjectDomainModel taggedObject = new TaggedObjectDomainModel(-1L);
		taggedObject.setInstrumentType(InstrumentType.TRANSACTION);
		TaggedObjectDAO dao = new TaggedObjectDAO(view, taggedObject);
		dao.persist();

		assertEquals(InstrumentType.TRANSACTION, dao.findById(taggedObject.getId()).getInstrumentType());
	}
}
