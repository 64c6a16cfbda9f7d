/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The server certificate shown to certificate listeners during an SSL logon.
 */
package com.ibm.vse.connector;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.EventObject;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class VSECertificateEvent extends EventObject {

    private final transient X509Certificate certificate;
    private final boolean verified;

    VSECertificateEvent(Object source, X509Certificate certificate, boolean verified) {
        super(source);
        this.certificate = certificate;
        this.verified = verified;
    }

    X509Certificate getCertificate() {
        return certificate;
    }

    private static String part(String dn, String type) {
        try {
            for (Rdn rdn : new LdapName(dn).getRdns()) {
                if (rdn.getType().equalsIgnoreCase(type)) return rdn.getValue().toString();
            }
        } catch (Exception e) {
            // no such part
        }
        return "";
    }

    private String subject(String type) {
        return part(certificate.getSubjectX500Principal().getName(), type);
    }

    private String issuer(String type) {
        return part(certificate.getIssuerX500Principal().getName(), type);
    }

    public String getCommonName() {
        return subject("CN");
    }

    public String getOrganization() {
        return subject("O");
    }

    public String getOrganizationUnit() {
        return subject("OU");
    }

    public String getIssuerCommonName() {
        return issuer("CN");
    }

    public String getIssuerOrganization() {
        return issuer("O");
    }

    public String getIssuerOrganizationUnit() {
        return issuer("OU");
    }

    public byte[] getSerialNumber() {
        return certificate.getSerialNumber().toByteArray();
    }

    public String getValidFrom() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(certificate.getNotBefore());
    }

    public String getValidTo() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(certificate.getNotAfter());
    }

    public boolean isVerified() {
        return verified;
    }
}
