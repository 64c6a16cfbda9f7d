/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * A sublibrary of a library: its members.
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.util.Calendar;

import javax.resource.ResourceException;

public class VSESubLibrary extends VSEResource {

    public static final int SPACE_RECL_AUTOMATIC = 1;
    public static final int SPACE_RECL_IMMEDIATE = 2;

    final String library;
    final String name;

    public VSESubLibrary(VSESystem system, String library, String name) {
        super(system);
        this.library = library;
        this.name = name;
    }

    private void notYet() throws ResourceException {
        store();
        throw VSELibrarian.notYet();
    }

    public void create() throws ResourceException, IOException {
        notYet();
    }

    public void delete() throws ResourceException, IOException {
        notYet();
    }

    public Calendar getCreation() throws ResourceException, IOException {
        notYet();
        return null;
    }

    public String getLibrary() {
        return library;
    }

    public String getName() {
        return name;
    }

    public void getMemberList() throws ResourceException, IOException {
        getMemberList(null, null);
    }

    public void getMemberList(String name, String type) throws ResourceException, IOException {
        notYet();
    }

    public int getNumberOfLockedMembers() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getNumberOfMembers() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getNumberOfReclaimedBlocks() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getNumberOfUsedBlocks() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getSizeLimit() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public int getSpaceReclamation() throws ResourceException, IOException {
        notYet();
        return 0;
    }

    public VSELibraryMember getVSELibraryMember(String member, String type) {
        return new VSELibraryMember(system, library, name, member, type);
    }

    public boolean isExistent() throws ResourceException, IOException {
        notYet();
        return false;
    }

    public void refresh() throws ResourceException, IOException {
        notYet();
    }
}
