/*
 * Keeps an ordered list of analysis descriptors for one security, together with that security's
 * symbol and value model. Descriptors are added at the end or at a given index, and an equal
 * descriptor is never stored twice. They are removed by instance or position. They are found by
 * runtime class, frequency, service name, or the name of an already created service instance.
 * Single-result lookups scan in list order, so the earliest match wins. createDescriptor builds a
 * descriptor reflectively and appends it, and recreateDefaultIndicators appends three active daily
 * indicator descriptors.
 */
package com.talvefen.invest.shared.timeseries.descriptor;

import com.talvefen.invest.analysis.descriptor.IndicatorDescriptor;
import com.talvefen.invest.math.timeseries.computable.Option;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AnalysisContents {
    /**
     * Order matters here: indexOf and lastIndexOf report positions in this list, and every
     * single-result lookup returns the first match in it.
     */
    private final List<AnalysisDescriptor> descriptorList = new ArrayList<AnalysisDescriptor>();

    protected SecurityValueModel security;
    private String securitySymbol;

    public AnalysisContents(String securitySymbol) {
        this.securitySymbol = securitySymbol;
    }

    /**
     * Duplicates are judged by the descriptors' equals; an equal descriptor already in the list
     * makes this call a no-op.
     */
    public void addDescriptor(AnalysisDescriptor descriptor) {
        if (!this.descriptorList.contains(descriptor))
            this.descriptorList.add(descriptor);
    }

    public void updateDescriptor(SecurityValueModel svm) {
        // A model without a quote contract is ignored, leaving both the stored security and the
        // symbol unchanged.
        if (svm.getQuoteContract() != null) {
            setSecurity(svm);
            setSecuritySymbol(svm.getSymbol());
        }
    }

    /**
     * Appends moving-average (5, 10, 20), volume (5, 10) and MACD (10, 26, 9) descriptors, all
     * active and daily. Nothing is cleared first, so whether a repeat call adds more copies
     * depends on how these descriptors compare by equals.
     */
    public void recreateDefaultIndicators() {
        {
        IndicatorDescriptor indicatorDescriptor = new IndicatorDescriptor();
        indicatorDescriptor.setActive(true);
        indicatorDescriptor.setServiceName("com.talvefen.invest.indicator.basic.MAIndicator");
        indicatorDescriptor.setFrequency(TimeSeriesFrequency.DAILY);
        indicatorDescriptor.getOpts().add(new Option("Period 1", 5, null, null, null));
        indicatorDescriptor.getOpts().add(new Option("Period 2", 10, null, null, null));
        indicatorDescriptor.getOpts().add(new Option("Period 3", 20, null, null, null));
        addDescriptor(indicatorDescriptor);
        }
        
        {
        IndicatorDescriptor indicatorDescriptor = new IndicatorDescriptor();
        indicatorDescriptor.setActive(true);
        indicatorDescriptor.setServiceName("com.talvefen.invest.indicator.basic.VOLIndicator");
        indicatorDescriptor.setFrequency(TimeSeriesFrequency.DAILY);
        indicatorDescriptor.getOpts().add(new Option("Period Short", 5, null, null, null));
        indicatorDescriptor.getOpts().add(new Option("Period Medium", 10, null, null, null));
        addDescriptor(indicatorDescriptor);
        }

        {
        IndicatorDescriptor indicatorDescriptor = new IndicatorDescriptor();
        indicatorDescriptor.setActive(true);
        indicatorDescriptor.setServiceName("com.talvefen.invest.indicator.basic.MACDIndicator");
        indicatorDescriptor.setFrequency(TimeSeriesFrequency.DAILY);
        indicatorDescriptor.getOpts().add(new Option("Period Short", 10, null, null, null));
        indicatorDescriptor.getOpts().add(new Option("Period Medium", 26, null, null, null));
        indicatorDescriptor.getOpts().add(new Option("Period Diff", 9, null, null, null));
        addDescriptor(indicatorDescriptor);
        }
    }
        
    /**
     * idx must lie in 0..size, or ArrayList throws IndexOutOfBoundsException; a duplicate is
     * ignored before the index is checked.
     */
    public void addDescriptor(int idx, AnalysisDescriptor descriptor) {
        if (!this.descriptorList.contains(descriptor))
            this.descriptorList.add(idx, descriptor);
    }

    public void removeDescriptor(AnalysisDescriptor descriptor) {
        this.descriptorList.remove(descriptor);
    }

    /**
     * idx must lie in 0..size-1, or ArrayList throws IndexOutOfBoundsException.
     */
    public void removeDescriptor(int idx) {
        this.descriptorList.remove(idx);
    }

    public int indexOf(AnalysisDescriptor descriptor) {
        return this.descriptorList.indexOf(descriptor);
    }

    /**
     * Remembers the last instance of clazz, then asks indexOf for its position, which is unique
     * because duplicates are kept out. For [indicator A, other, indicator B] and
     * IndicatorDescriptor.class the result is 2; with no match it is -1.
     */
    public <T extends AnalysisDescriptor> int lastIndexOf(Class<T> clazz) {
        T lastOne = null;
        for (AnalysisDescriptor descriptor: this.descriptorList)
            if (clazz.isInstance(descriptor)) {
                lastOne = (T)descriptor;
            }
                
        return lastOne != null ? this.descriptorList.indexOf(lastOne) : -1;
    }

    public <T extends AnalysisDescriptor> void clearDescriptors(Class<T> clazz) {
        // Matches are collected first and removed afterwards, because removing from the list while
        // iterating it would throw ConcurrentModificationException.
        Collection<AnalysisDescriptor> toBeRemoved = new ArrayList<AnalysisDescriptor>();
        for (AnalysisDescriptor descriptor: this.descriptorList)
            if (clazz.isInstance(descriptor)) {
                toBeRemoved.add(descriptor);
            }

        this.descriptorList.removeAll(toBeRemoved);
    }
        
    /**
     * The unchecked cast is preceded by an isInstance check; the result is a new list, so changing
     * it leaves this object's list as it was.
     */
    public <T extends AnalysisDescriptor> Collection<T> lookupDescriptors(Class<T> clazz) {
        Collection<T> result = new ArrayList<T>();
        for (AnalysisDescriptor descriptor: this.descriptorList)
            if (clazz.isInstance(descriptor)) {
                result.add((T)descriptor);
            }
        return result;
    }

    public <T extends AnalysisDescriptor> Collection<T> lookupDescriptors(Class<T> clazz, TimeSeriesFrequency freq) {
        Collection<T> result = new ArrayList<T>();
        for (T descriptor: lookupDescriptors(clazz))
            if (descriptor.getFrequency().equals(freq)) {
                result.add(descriptor);
            }
        return result;
    }
        
    /**
     * Returns the first descriptor of clazz whose service name and frequency both match, or null.
     */
    public <T extends AnalysisDescriptor> T lookupDescriptor(Class<T> clazz, String serviceClassName, TimeSeriesFrequency freq) {
        for (T descriptor: lookupDescriptors(clazz))
            if (descriptor.idEquals(serviceClassName, freq)) {
                return descriptor;
            }
        return null;
    }

    /**
     * Only descriptors whose service instance has already been created are considered; this lookup
     * never triggers creation.
     */
    public IndicatorDescriptor lookupIndicatorsByMenuName(String menuName) {
        for (IndicatorDescriptor descriptor: lookupDescriptors(IndicatorDescriptor.class))
            if (descriptor.getCreatedServerInstance() != null &&
                descriptor.getCreatedServerInstance().getName() != null &&
                descriptor.getCreatedServerInstance().getName().equals(menuName)) {
                return descriptor;
            }
        return null;
    }
        
    /**
     * Returns the first active descriptor of clazz in list order, or null if none is active.
     */
    public <T extends AnalysisDescriptor> T lookupActiveDescriptor(Class<T> clazz) {
        for (T descriptor: lookupDescriptors(clazz))
            if (descriptor.isActive()) {
                return descriptor;
            }
        return null;
    }
        
    /**
     * clazz needs an accessible no-argument constructor; on failure the stack trace is printed and
     * null is returned. If an equal descriptor is already stored, the new one is still returned
     * but not added.
     */
    public <T extends AnalysisDescriptor> T createDescriptor(Class<T> clazz, String serviceClassName, TimeSeriesFrequency freq) {
        try {
            T descriptor = clazz.newInstance();
            descriptor.set(serviceClassName, freq);
            addDescriptor(descriptor);
            return descriptor;
        }
        catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        catch (InstantiationException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public String getSecuritySymbol() {
        return this.securitySymbol;
    }

    public SecurityValueModel getSecurity() {
        return this.security;
    }

    public void setSecurity(SecurityValueModel security) {
        this.security = security;
    }

    public void setSecuritySymbol(String securitySymbol) {
        this.securitySymbol = securitySymbol;
    }
}
