/*
 * Seeds a sample investment setup for an account: three stock securities, one portfolio, and one
 * long position per security, each with a single buy of one unit at that security's last price.
 * Objects are built in dependency order: securities first, then the portfolio, then each position
 * pointing at a security, then that position's transaction. The persist flag decides whether each
 * step is written through its DAO. When it is false, positions are only attached to the portfolio
 * in memory, and securities and transactions are only built.
 */
package com.talvefen.invest.core;

import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.PositionType;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.StockType;
import com.talvefen.invest.shared.datatypes.domain.dao.InvestmentTransactionDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PositionDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.SecurityDAO;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.SQLException;
import java.util.Currency;
import java.util.Date;

public class InvestmentSeedDataLoader {
    /**
     * Same as the three-argument form with persist set to true, so every security, the portfolio,
     * each position and each transaction goes through its DAO's persist call.
     */
    public static PortfolioValueModel createInitialPortfolio(MoneyView moneyView, AccountValueModel avm) throws SQLException {

        return createInitialPortfolio(moneyView, avm, true);
    }


    /**
     * When persist is false no DAO persist call runs. The positions still reach the returned
     * portfolio through updatePosition, so callers get a populated in-memory portfolio either way.
     */
    public static PortfolioValueModel createInitialPortfolio(MoneyView moneyView, AccountValueModel avm, boolean persist) throws SQLException {
        // One SecurityDAO serves all three securities. Each persist writes whichever security was
        // last handed to setSecurity, so every persist must happen before the next setSecurity
        // call.
        SecurityDAO securityDAO = new SecurityDAO(moneyView);
        SecurityValueModel svmGoogle = new SecurityValueModel(moneyView, -1);
        svmGoogle.setTicker("GOOG");
        svmGoogle.setName("Google Inc.");
        svmGoogle.setCurrency(Currency.getInstance("USD"));
        svmGoogle.setCategory(SecurityCategory.STOCK);
        svmGoogle.setCUSIP("38259P508");
        svmGoogle.setStockExchange("NASDAQ");
        svmGoogle.setStockType(StockType.COMMON);
        svmGoogle.setSymbol("GOOG");
        svmGoogle.setSynonyms("Google");
        svmGoogle.setResolved(true);
        svmGoogle.setMarketSector("Large Cap Stock ");
        // This price becomes the unit price of the sample buy transaction further down, e.g. one
        // unit recorded at 616.5 for this security.
        svmGoogle.setLastPrice(616.5d);
        svmGoogle.setFavorite(true);
        // All three securities use the same data contract id, set before loadDataSourceContract is
        // called on the model.
        svmGoogle.setDataContractId(6);
        svmGoogle.loadDataSourceContract();
        securityDAO.setSecurity(svmGoogle);
        if(persist) {
            securityDAO.persist(true);
        }
        SecurityValueModel svmApple = new SecurityValueModel(moneyView, -1);
        svmApple.setTicker("AAPL");
        svmApple.setName("Apple Inc.");
        svmApple.setCurrency(Currency.getInstance("USD"));
        svmApple.setCategory(SecurityCategory.STOCK);
        svmApple.setCUSIP("037833100");
        svmApple.setStockExchange("NASDAQ");
        svmApple.setStockType(StockType.COMMON);
        svmApple.setSymbol("AAPL");
        svmApple.setSynonyms("Apple");
        svmApple.setResolved(true);
        svmApple.setMarketSector("Large Cap Stock");
        svmApple.setLastPrice(343.85d);
        svmApple.setFavorite(true);
        svmApple.setDataContractId(6);
        svmApple.loadDataSourceContract();
        securityDAO.setSecurity(svmApple);
        if(persist) {
            securityDAO.persist(true);
        }
        SecurityValueModel svmEat = new SecurityValueModel(moneyView, -1);
        svmEat.setTicker("EAT");
        svmEat.setName("Brinker International, Inc.");
        svmEat.setCurrency(Currency.getInstance("USD"));
        svmEat.setCategory(SecurityCategory.STOCK);
        svmEat.setCUSIP("10964110");
        svmEat.setStockExchange("NYSE");
        svmEat.setStockType(StockType.COMMON);
        svmEat.setSymbol("EAT");
        svmEat.setSynonyms("BRINKER INTL INC");
        svmEat.setResolved(true);
        svmEat.setMarketSector("Services");
        svmEat.setLastPrice(22.96);
        svmEat.setFavorite(true);
        svmEat.setDataContractId(6);
        svmEat.loadDataSourceContract();
        securityDAO.setSecurity(svmEat);
        if(persist) {
            securityDAO.persist(true);
        }
        // The portfolio is built on the given account model. Its comment carries the creation date
        // as formatted by DateUtil.convertToSQLString.
        PortfolioValueModel pvm = new PortfolioValueModel(avm, -1);
        pvm.setName("Sample Portfolio");
        pvm.setComments("Created on " + DateUtil.convertToSQLString(new Date()));
        pvm.setPortfolioAbbreviation("A1");
        pvm.setPortfolioCode("A1");
        pvm.setWatchPortfolio(true);
        PortfolioDAO portfolioDAO = new PortfolioDAO(moneyView, pvm);
        // The portfolio is persisted before any position, since every position below is created
        // against pvm.
        if(persist) {
            portfolioDAO.persist();
        }
        // The position references the security built above, which has already been persisted when
        // persist is true.
        PositionValueModel position = new PositionValueModel(pvm, -1);
        position.setSecurity(svmGoogle);
        position.setComments("Sample Position in " + svmGoogle.getTicker());
        position.setPositionType(PositionType.LONG);
        PositionDAO positionDAO = new PositionDAO(moneyView, position);
        // Without persistence, updatePosition on the parent portfolio is the only step that links
        // this position to pvm.
        if (persist) positionDAO.persist(true);
        else position.getParentPortfolio().updatePosition(position);

        // Buys one unit at the security's last price, dated now. This transaction is handed only
        // to its DAO, and it is stored only when persist is true.
        InvestmentTransactionValueModel itvm1 = new InvestmentTransactionValueModel(position, -1);
        itvm1.setUnitPrice(svmGoogle.getLastPrice());
        itvm1.setUnits(1);
        itvm1.setTransactionType(InvestmentTransactionType.BUYSTOCK);
        itvm1.setDateTrade(new Date());
        InvestmentTransactionDAO investmentTransactionDAO = new InvestmentTransactionDAO(moneyView, itvm1);
        if(persist) {
            investmentTransactionDAO.persist(true);
        }
        // The position variable and positionDAO are reused. setPosition retargets the DAO, so the
        // previous position must already have been persisted before this point.
        position = new PositionValueModel(pvm, -1);
        position.setSecurity(svmApple);
        position.setComments("Sample Position in " + svmApple.getTicker());
        position.setPositionType(PositionType.LONG);
        positionDAO.setPosition(position);
        if (persist) positionDAO.persist(true);
        else position.getParentPortfolio().updatePosition(position);
        itvm1 = new InvestmentTransactionValueModel(position, -1);
        itvm1.setUnitPrice(svmApple.getLastPrice());
        itvm1.setUnits(1);
        itvm1.setTransactionType(InvestmentTransactionType.BUYSTOCK);
        itvm1.setDateTrade(new Date());
        // The transaction DAO is retargeted the same way, so each persist writes only the
        // transaction just set.
        investmentTransactionDAO.setInvestmentTransaction(itvm1);
        if(persist) {
            investmentTransactionDAO.persist(true);
        }
        position = new PositionValueModel(pvm, -1);
        position.setSecurity(svmEat);
        position.setComments("Sample Position in " + svmEat.getTicker());
        position.setPositionType(PositionType.LONG);
        positionDAO.setPosition(position);
        if (persist) positionDAO.persist(true);
        else position.getParentPortfolio().updatePosition(position);
        itvm1 = new InvestmentTransactionValueModel(position, -1);
        itvm1.setUnitPrice(svmEat.getLastPrice());
        itvm1.setUnits(1);
        itvm1.setTransactionType(InvestmentTransactionType.BUYSTOCK);
        itvm1.setDateTrade(new Date());
        investmentTransactionDAO.setInvestmentTransaction(itvm1);
        if(persist) {
            investmentTransactionDAO.persist(true);
        }

        // Returns the portfolio model. The security and transaction models are reachable only
        // through its positions.
        return pvm;
    }
}
