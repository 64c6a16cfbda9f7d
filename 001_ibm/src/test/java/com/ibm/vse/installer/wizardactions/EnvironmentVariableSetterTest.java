/*
 * Runs EnvironmentVariableSetter the way the wizard runtime does and checks the exact calls it
 * makes. The destination goes into the IS_DESTINATION variable, and a lambda product service
 * records each call as "file bean property=value", so each list compares order and values
 * together.
 */
package com.ibm.vse.installer.wizardactions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardServices;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The action as the toolkit runtime runs it: destination variable and product service handed in.
 */
class EnvironmentVariableSetterTest {

    /**
     * Shared by every run in one test, so a test that runs twice must clear it between runs.
     */
    private final List<String> calls = new ArrayList<>();

    private List<String> run(String destination, String pathBean, String driveBean) {
        WizardServices services = new WizardServices();
        // A null destination leaves the variable unset, which is the case where no call is
        // expected.
        if (destination != null) {
            services.getISDatabase().setVariableValue("IS_DESTINATION", destination);
        }
        services.setService("productService", (ProductService) (file, bean, property, value) ->
            calls.add(file + " " + bean + " " + property + "=" + value));
        EnvironmentVariableSetter setter = new EnvironmentVariableSetter();
        setter.setBeanIDofPath(pathBean);
        setter.setBeanIDofDrive(driveBean);
        setter.setServices(services);
        setter.execute(new WizardBeanEvent(setter));
        return calls;
    }

    @Test
    void unixDestinationSetsPathAndDeactivatesDrive() {
        assertEquals(List.of("/product.xml drive active=false", "/product.xml path variableValue=/opt/vse/tools"),
            run("/opt/vse/tools", "path", "drive"));
    }

    @Test
    void driveDestinationSetsDriveAndEmptyIdsOrNoDestinationSetNothing() {
        // An empty path bean ID gets no call; only the drive bean receives the drive part of the
        // destination, "C:".
        run("C:\\Program Files\\VSE", "", "drive");
        assertEquals(List.of("/product.xml drive variableValue=C:"), calls);
        calls.clear();
        assertEquals(List.of(), run(null, "path", "drive"));
    }
}
