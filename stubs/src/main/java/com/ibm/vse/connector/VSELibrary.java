/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A library of the host: its sublibraries and space statistics.
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.util.Calendar;

import javax.resource.ResourceException;

public class VSELibrary extends VSEResource {

    final String name;

    VSELibrary(VSESystem system, String name) {
        super(system);
        this.name = name;
    }

    private void notYet() throws ResourceException {
        store();
        throw VSELibrarian.notYet();
    }

    public String getName() {
        return name;
    }

    public String getFileID() throws ResourceException, IOException {
        notYet();
        return null;
    }

    public Calendar getCreation() throws ResourceException, IOException {
        notYet();
        return null;
    }

    public VSELibraryExtent getExtent(int index) throws ResourceException, IOException {
        notYet();
        return null;
    }

    public int getNumberOfExtents() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getNumberOfBlocks() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getNumberOfFreeBlocks() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getNumberOfLockedBlocks() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getNumberOfReclaimedBlocks() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getNumberOfSublibs() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getNumberOfUsedBlocks() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getSizeOfBlock() throws ResourceException, IOException {
        return 1024;
    }

    public int getSpaceManagement() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public void getSubLibraryList() throws ResourceException, IOException {
        getSubLibraryList(null);
    }

    public void getSubLibraryList(String mask) throws ResourceException, IOException {
        notYet();
    }

    public VSESubLibrary getVSESubLibrary(String subLibrary) {
        return new VSESubLibrary(system, name, subLibrary);
    }

    public boolean isExistent() throws ResourceException, IOException {
        notYet();
        return false;
    }

    public void refresh() throws ResourceException, IOException {
        notYet();
    }
}
