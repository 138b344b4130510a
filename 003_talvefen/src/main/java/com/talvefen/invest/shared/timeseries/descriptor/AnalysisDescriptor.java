/*
 * Base for a descriptor that names a service class and a time series frequency, and creates that
 * service lazily. Identity for lookups is the pair of service name and frequency, checked by
 * idEquals. New descriptors default to DAILY and inactive.
 */
package com.talvefen.invest.shared.timeseries.descriptor;

import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;

public abstract class AnalysisDescriptor<T> {
    protected String serviceName;
    protected T serviceInstance;
    protected boolean serviceInstanceCreated;
    protected TimeSeriesFrequency frequency = TimeSeriesFrequency.DAILY;
    protected boolean active = false;

    protected abstract T createServiceInstance(Object... params);
    public abstract String getDisplayName();

    public void set(String serviceClassName, TimeSeriesFrequency freq) {
        setServiceName(serviceClassName);
        setFrequency(freq);
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public TimeSeriesFrequency getFrequency() {
        return this.frequency;
    }

    public void setFrequency(TimeSeriesFrequency frequency) {
        // Keeps a clone, so later changes to the caller's frequency object do not affect this
        // descriptor; a null argument throws NullPointerException.
        this.frequency = frequency.clone();
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean b) {
        this.active = b;
    }

    protected T getCreatedServerInstance() {
        return this.serviceInstance;
    }

    /**
     * The instance is built on the first call only, so params passed to later calls are ignored.
     * If creation returns null, the next call tries again.
     */
    public T getServiceInstance(Object... params) {
        if (this.serviceInstance == null) {
            this.serviceInstance = createServiceInstance(params);
            this.serviceInstanceCreated = true;
        }
        return this.serviceInstance;
    }

    protected boolean isServiceInstanceCreated() {
        return this.serviceInstanceCreated;
    }

    public boolean idEquals(String serviceClassName, TimeSeriesFrequency freq) {
        // The service name must have been set first, or this throws NullPointerException.
        if (getServiceName().equals(serviceClassName) &&
            this.frequency.equals(freq)) {
            return true;
        }
        return false;
    }
}
