/*
 * Builds a quote contract that reads daily quotes from a sample CSV file under the application
 * root, using the localized label Sample in place of a symbol.
 */
package com.talvefen.invest.shared.dataserver.contract;

import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * CachedCsvDataContract
 *  Datacontract for sample data used in the application, rather a static snapshot sample data
 * provided with the application
 *
 */
public class CachedCsvDataContract
    extends QuoteDataContract {

    public CachedCsvDataContract(String symbol) {
        super(I18n.getString("button.sample", "Sample"));

        // Dates in the file are parsed with this pattern, e.g. 05-Jan-09.
        setDateFormatString("dd-MMM-yy");
        
        String previewSampleQuoteFileName = Environment.getApplicationRoot() +
                File.separator + Constants.SYS_FI_CACHE_INVESTSAMPLE;
        try {
            setInputStream(new FileInputStream(previewSampleQuoteFileName));
        }
        catch (FileNotFoundException e) {
            ExceptionDialog.showException(I18n.getString("error.installerror", "Required system component is not found or corrupted\n"+
                                                                "Please reinstall the application"), e);
            // Returning here leaves the input stream null and the contract type unset, so a
            // missing file never yields a CACHED_CSV contract.
            return;
        }
        
        setContractType(QuoteDataContractType.CACHED_CSV);
    }
    
    @Override
    public TimeSeriesFrequency[] getSupportedFreqs () {
        // Only DAILY is offered, so isFrequencySupported reports false for MONTHLY on this
        // contract.
        return new TimeSeriesFrequency[] {
            TimeSeriesFrequency.DAILY
        };
    }
}
