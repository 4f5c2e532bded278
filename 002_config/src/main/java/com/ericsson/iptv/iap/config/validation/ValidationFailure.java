/*
 * Describes one validation problem as flat string fields annotated for JAXB, so that
 * ValidationContext can marshal it to XML and restore it. Each public static factory picks a
 * private constructor for its fault kind, and each constructor fills a different subset of fields
 * while leaving the rest null. exception() keeps only the configuration exception message and sets
 * no fault type. toString dispatches on which fields are set: an exception message comes first,
 * then BAD_REFERENCE, split by whether ownerPackageName is set, then PACKAGE_ALREADY_EXISTING, and
 * otherwise the constraint format. The fault type is held as the enum constant's name and turned
 * back into the enum with valueOf.
 */
package com.ericsson.iptv.iap.config.validation;

import com.ericsson.iptv.iap.config.ConfigurationException;
import com.ericsson.iptv.iap.config.RuntimeConfig;
import com.ericsson.iptv.iap.config.domain.PackageSchema;
import com.ericsson.iptv.iap.config.impl.ConfigUtils;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;

/**
 * Abstraction of one validation problems observes following a peristence operation.
 * Depending on what constraint that failed the creating method get used see documentation of
 * the static methods.
 *
 */
public class ValidationFailure implements Serializable {

    private static final long serialVersionUID = -8399062838849006198L;

    @XmlElement
    String validationFaultType;

    @XmlElement
    String ownerPropertyName;

    @XmlElement
    String ownerPropertyValue;

    @XmlElement
    String referingPropertyValue;

    @XmlElement
    String referingAppName;

    @XmlElement
    String ownerSchemaName;

    @XmlElement
    String constraintDesc;

    /**
     * A non-null value marks an exception-kind failure; isConfigurationException tests exactly
     * this.
     */
    @XmlElement
    String configExceptionMsg = null;

    @XmlElement
    String ownerPackageName;

    @XmlElement
    String referringPackageName;

    /**
     * No-argument constructor for JAXB unmarshalling.
     */
    ValidationFailure(){

    }

    private ValidationFailure(ValidationFaults faultType, PackageSchema ownerSchema, String ownerPropertyName, String propertyValue,
            String appName) {
        this.validationFaultType = faultType.toString();
        this.ownerPropertyName = ownerPropertyName;
        this.referingAppName = appName;
        this.referingPropertyValue = propertyValue;
        // The schema comes from ConfigUtils in the ref factory, and only its package name is kept.
        this.ownerSchemaName = ownerSchema.getPackageName();

    }

    /**
     * dummy is never read; it only keeps this signature apart from the three-argument constructor
     * (fault type, package name, constraint description).
     */
    private ValidationFailure(ValidationFaults faultType, String ownerPackageName, String referringPackageName, String dummy) {
        this.validationFaultType = faultType.toString();
        this.ownerPackageName = ownerPackageName;
        this.referringPackageName = referringPackageName;
    }

    /**
     * The argument order (String, PackageSchema, ...) differs from the reference constructor's
     * (PackageSchema, String, ...), and that difference lets both five-argument constructors
     * coexist.
     */
    private ValidationFailure(ValidationFaults faultType, String propertyName, PackageSchema ownerSchema, String propertyValue,
            String constraintDesc) {
        this.validationFaultType = faultType.toString();
        this.ownerPropertyName = propertyName;
        this.ownerPropertyValue = propertyValue;
        this.ownerSchemaName = ownerSchema.getPackageName();
        this.constraintDesc = constraintDesc;
    }

    /**
     * The package name is kept in the owner schema name field.
     *
     * @param faultType
     * @param packageName
     * @param constraintDesc
     */
    private ValidationFailure(ValidationFaults faultType, String packageName, String constraintDesc) {
        this.validationFaultType = faultType.toString();
        this.ownerSchemaName = packageName;
        this.constraintDesc = constraintDesc;
    }

    private ValidationFailure(ConfigurationException e) {
        // Only the message is copied. validationFaultType stays null, so getFaultType on this kind
        // would call valueOf(null) and throw NullPointerException.
        this.configExceptionMsg = e.getMessage();
    }

    /**
     * A reference problem has been discovered.
     *
     * @param owner
     * @param ownerPropertyName
     * @param referingPropertyValue
     * @param refApplicationName
     * @return a failure
     */
    @Deprecated
    public static <T extends RuntimeConfig>  ValidationFailure ref(Class<T> owner, String ownerPropertyName, String referingPropertyValue, String refApplicationName){
        // Leaves ownerPackageName null, so toString formats the result with referenceMsg.
        return new ValidationFailure(ValidationFaults.BAD_REFERENCE, ConfigUtils.getPackageSchema(owner),
                ownerPropertyName, referingPropertyValue, refApplicationName);
    }

    /**
     * A reference problem has been discovered.
     *
     * @param ownerPackageName
     * @param referringPackageName
     * @return a failure
     */
    public static ValidationFailure reference(String ownerPackageName, String referringPackageName){
        // Sets ownerPackageName, so toString picks packageReferenceMsg. If null is passed as
        // ownerPackageName, toString falls back to referenceMsg and prints nulls for the
        // schema-based fields.
        return new ValidationFailure(ValidationFaults.BAD_REFERENCE, ownerPackageName, referringPackageName, null);
    }

    public static <T extends RuntimeConfig>  ValidationFailure propConstraint(Class<T> owner, String propertyName, String propertyValue, String constraintDesc){
        return new ValidationFailure(ValidationFaults.PROPERTY_CONSTRAINT, propertyName, ConfigUtils.getPackageSchema(owner),
                propertyValue, constraintDesc);
    }

    public static <T extends RuntimeConfig> ValidationFailure packageExists(String packageName, String constraintDesc) {
        // The package name is stored in ownerSchemaName, the only field packageExistsMsg prints
        // besides the type.
        return new ValidationFailure(ValidationFaults.PACKAGE_ALREADY_EXISTING, packageName, constraintDesc);
    }

    public static ValidationFailure exception(ConfigurationException e) {
        return new ValidationFailure(e);
    }

    boolean isConfigurationException() {
        return configExceptionMsg != null;
    }

    String getExceptionMsg() {
        return configExceptionMsg;
    }

    public ValidationFaults getFaultType() {
        // Throws IllegalArgumentException if the stored name matches no constant, and
        // NullPointerException for exception-kind failures.
        return ValidationFaults.valueOf(validationFaultType);
    }

    public String getReferingPropertyValue(){
        return referingPropertyValue;
    }

    public String getReferingAppName(){
        return referingAppName;
    }

    public String getOwnerProperty(){
        return ownerPropertyName;
    }

    public String getOwnerPropertyValue() {
        return ownerPropertyValue;
    }

    public String getOwnerSchemaName() {
        return ownerSchemaName;
    }

    public String getConstraintDesc() {
        return constraintDesc;
    }

    public String getOwnerPackageName() {
        return ownerPackageName;
    }

    public String getReferringPackageName() {
        return referringPackageName;
    }

    @Override
    public String toString(){
        // Checked first because exception-kind failures have no fault type, so getFaultType would
        // throw for them.
        if(isConfigurationException())
            return getExceptionMsg();



        // For example, a failure built by reference("a", "b") prints ownerPackageName [a]
        // referringPackageName [b].
        if(getFaultType() == ValidationFaults.BAD_REFERENCE)
            return ownerPackageName != null ? packageReferenceMsg() : referenceMsg();

        if (getFaultType() == ValidationFaults.PACKAGE_ALREADY_EXISTING)
            return packageExistsMsg();

        // PROPERTY_CONSTRAINT failures, and any kind not matched above, use the constraint format.
        return constraintMsg();
    }

    private String packageExistsMsg() {
        return "ValidationFailure faultType [" + validationFaultType + "] " +
            "ownerSchemaName [" + ownerSchemaName + "]";

    }

    private String referenceMsg() {
        return "ValidationFailure faultType [" + validationFaultType + "] " +
                "referingAppName [" + referingAppName + "] " +
                "referingPropertyValue [" + referingPropertyValue + "] " +
                "ownerPropertyName [" + ownerPropertyName + "] " +
                "owner Package Schema Name [" + ownerSchemaName + "]";
    }

    private String packageReferenceMsg() {
        return "ValidationFailure faultType [" + validationFaultType + "] " +
                "ownerPackageName [" + ownerPackageName + "] " +
                "referringPackageName [" + referringPackageName + "]";
    }

    private String constraintMsg() {
        return "ValidationFailure faultType [" + validationFaultType + "] " +
                "propertyName [" + ownerPropertyName + "] " +
                "propertyValue [" + ownerPropertyValue + "] " +
                "constraint [" + constraintDesc + "] " +
                "owner Package Schema Name [" + ownerSchemaName + "]";
    }
}
