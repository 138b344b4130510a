/*
 * Builds a daily-only quote contract that reads quotes from a sample CSV file under the
 * application root instead of a remote provider. The constructor labels the contract with a
 * localized sample name, sets the two-digit-year date pattern and opens the file as the contract's
 * input stream.
 */
package com.talvefen.invest.shared.dataserver.contract;

import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class CachedCsvDataContract extends QuoteDataContract {

  public CachedCsvDataContract(String symbol, MoneyView moneyView) {
    super(I18n.getString("button.sample", "Sample"));
    
    setDateFormatString("dd-MMM-yy");

    String previewSampleQuoteFileName = moneyView.getEnvironment()
      .getApplicationRoot()
      + File.separator
      + Constants.SYS_FI_CACHE_INVESTSAMPLE;

    try {
      setInputStream(new FileInputStream(previewSampleQuoteFileName));
    } catch (FileNotFoundException e) {
      ExceptionDialog.showException(I18n.getString("error.installerror",
          "Required system component is not found or corrupted\nPlease reinstall the application"), e);
      // On a missing file the dialog is shown and the constructor returns early, so the contract
      // type stays null and the input stream stays null from the superclass.
      return;
    }

    setContractType(QuoteDataContractType.CACHED_CSV);
  }

  @Override
  public TimeSeriesFrequency[] getSupportedFreqs() {
    return new TimeSeriesFrequency[] { TimeSeriesFrequency.DAILY, };
  }

}
