/*
 * Queue-like wrapper that lets several threads share a list of fiscalizations. It keeps the list
 * passed in and guards each access with the instance's lock. getFiscalization returns the first
 * entry without removing it, so a consumer removes that entry with removeFiscalization after
 * handling it.
 */
package ecr.utils;

import ecr.entities.ecr.Fiscalization;

import java.util.List;

public class SynchonizedUploadInCollab {

    private List<Fiscalization> fiscalizations = null;

    public SynchonizedUploadInCollab(List<Fiscalization> fiscalizations) {
        this.fiscalizations = fiscalizations;
    }

    public synchronized void addFiscalization(Fiscalization fiscalization) {
        this.fiscalizations.add(fiscalization);
    }

    public synchronized Fiscalization getFiscalization() {

        Fiscalization fiscalization = null;

        if (this.fiscalizations.size() >= 1) {
            fiscalization = this.fiscalizations.get(0);
        }

        return fiscalization;
    }

    public synchronized void removeFiscalization(Fiscalization fiscalization) {
        this.fiscalizations.remove(fiscalization);
    }

    public synchronized int getSizeFiscalization() {
        return this.fiscalizations.size();
    }

}
