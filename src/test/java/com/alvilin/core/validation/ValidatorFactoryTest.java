/*
 * Tests ValidatorFactory and the validators it returns for each type code, built from
 * configuration data or from a simple type saved in the repository. Each test builds a
 * ValidatorConfigData and obtains a validator. It then checks validate, convert, the client
 * JavaScript, the schema XML or the round trip back to configuration data.
 */
package com.alvilin.core.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Option;
import com.alvilin.core.TestRepository;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.data.twclass.ValidatorData;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class ValidatorFactoryTest {

    private static Validator validator(ValidatorConfigData config) throws ValidatorException {
        return ValidatorFactory.getInstance().getValidator(config);
    }

    @Test
    public void decimalValidatorFromConfiguration() throws Exception {
        // Type code 2 gives a decimal validator here: maximum 100 inclusive, minimum 0 exclusive,
        // scale 2.
        ValidatorConfigData config = new ValidatorConfigData(2);
        config.setMaximumD(new BigDecimal("100"));
        config.setIsMaximumInclusive(true);
        config.setMinimumD(new BigDecimal("0"));
        config.setIsMinimumInclusive(false);
        config.setScale(2);
        Validator v = validator(config);
        v.setName("Price");

        // 99.50 fits. 0.00 hits the exclusive minimum, and 100.01 exceeds the inclusive maximum.
        // 5.5 is within range but is refused, because it has one decimal digit where the scale is
        // 2.
        assertTrue(v.validate("99.50"));
        assertFalse(v.validate("0.00"));
        assertFalse(v.validate("100.01"));
        assertFalse(v.validate("5.5"));
        // Decimal conversion returns a Double.
        assertEquals(Double.valueOf(12.25), v.convert("12.25"));
        // Each facet becomes one check call joined by &&, in the order type, maximum, minimum,
        // scale. The In or Ex suffix follows the inclusive flag.
        assertEquals("chkTypDecimal(field) && chkMaxIn(field, 100) && chkMinEx(field, 0) && chkScale(field, 2)",
            v.getValidateJavaScript().toString());
        // The replace turns "/> into " /> so the comparison holds whichever spacing the serializer
        // puts before />.
        String xml = XMLUtilities.getXMLAsString(v.toXML(), true, true, false);
        assertEquals("<schema><simpleType name=\"Price\"><restriction base=\"Decimal\">"
            + "<maxInclusive value=\"100\" /><minExclusive value=\"0\" /><scale value=\"2\" />"
            + "</restriction></simpleType></schema>", xml.replace("\"/>", "\" />").trim());
        // Converting back keeps the limits and the inclusive flags.
        ValidatorConfigData back = v.toConfigData();
        assertEquals(new BigDecimal("100"), back.getMaximumD());
        assertFalse(back.isMinimumInclusive());
    }

    @Test
    public void typeValidatorsAreFoundThroughTheRepositoryAndKept() throws Exception {
        // Saves a simple type whose integer validator carries a custom error message, then fetches
        // the validator by class ID through the repository.
        VersioningContext context = TestRepository.newProjectContext();
        ValidatorConfigData config = new ValidatorConfigData(1);
        config.setMaximumI(java.math.BigInteger.valueOf(100));
        config.setIsMaximumInclusive(true);
        TWClass percent = TWClassFactory.getInstance().createTWClass(true);
        percent.setName("Percent");
        percent.setType(TWClass.SIMPLE_TYPE);
        percent.getDefinition().setValidator(new ValidatorData(config, "0 to 100 only"));
        TWClassFactory.getInstance().save(context, percent);

        Validator v = ValidatorFactory.getInstance().getValidator(context, percent.getId());
        assertEquals("0 to 100 only", v.getErrorMessage());
        assertTrue(v.validate("100"));
        assertFalse(v.validate("101"));
        // A second fetch returns the same instance, so the factory keeps the validator for that
        // context and ID.
        assertSame(v, ValidatorFactory.getInstance().getValidator(context, percent.getId()));
    }

    @Test
    public void typeCodesGiveTheirValidators() throws Exception {
        // Codes 0 to 6 map in order to these classes. Code 7 is past the end and is refused with
        // the code in the message.
        Class[] expected = {StringValidator.class, IntegerValidator.class, DecimalValidator.class, DateValidator.class,
            TimeValidator.class, SelectionValidator.class, BooleanValidator.class};
        for (int type = 0; type < expected.length; type++) {
            assertEquals(expected[type], validator(new ValidatorConfigData(type)).getClass());
        }
        try {
            validator(new ValidatorConfigData(7));
            fail();
        } catch (ValidatorException e) {
            assertEquals("Unrecognized validator type: 7", e.getMessage());
        }
    }

    @Test
    public void stringLengthsAndPatterns() throws Exception {
        ValidatorConfigData config = new ValidatorConfigData(0);
        // Length type 2 applies the minimum and maximum, 2 to 5 here. The pattern [a-z]* allows
        // only lowercase letters, so ABC fails although its length fits.
        config.setLengthType(2);
        config.setMaxLength(5);
        config.setMinLength(2);
        config.setIsPattern(true);
        config.setPattern("[a-z]*");
        Validator v = validator(config);
        assertTrue(v.validate("abc"));
        assertFalse(v.validate("a"));
        assertFalse(v.validate("abcdef"));
        assertFalse(v.validate("ABC"));
        ValidatorConfigData back = v.toConfigData();
        assertEquals(2, back.getLengthType());
        assertEquals("[a-z]*", back.getPattern());

        ValidatorConfigData fixed = new ValidatorConfigData(0);
        // Length type 1 applies the fixed length instead, 3 here, so ab fails.
        fixed.setLengthType(1);
        fixed.setFixedLength(3);
        assertFalse(validator(fixed).validate("ab"));
    }

    @Test
    public void integerDateTimeSelectionAndBoolean() throws Exception {
        ValidatorConfigData integer = new ValidatorConfigData(1);
        // Integer maximum 10, exclusive: 9 converts to an Integer, 10 is refused at the limit, and
        // 1.5 is not an integer.
        integer.setMaximumI(java.math.BigInteger.TEN);
        integer.setIsMaximumInclusive(false);
        Validator i = validator(integer);
        assertEquals(Integer.valueOf(9), i.convert("9"));
        assertFalse(i.validate("10"));
        assertFalse(i.validate("1.5"));

        ValidatorConfigData date = new ValidatorConfigData(3);
        // The format drives parsing and appears quoted in the JavaScript; input in another layout,
        // such as 2025-12-24, fails.
        date.setFormat("dd/MM/yyyy");
        Validator d = validator(date);
        Calendar c = Calendar.getInstance();
        c.setTime((Date) d.convert("24/12/2025"));
        assertEquals(Calendar.DECEMBER, c.get(Calendar.MONTH));
        assertEquals("chkDate(field, 'dd/MM/yyyy')", d.getValidateJavaScript().toString());
        assertFalse(d.validate("2025-12-24"));
        // 31/02 must be refused rather than shifted into March, so date parsing is strict.
        assertFalse("no roll-over to March", d.validate("31/02/2025"));

        // Code 4 with no facets still checks the time fields, so minute 75 is out of range.
        Validator t = validator(new ValidatorConfigData(4));
        assertTrue(t.validate("23:59:00"));
        assertFalse(t.validate("23:75:00"));
        assertEquals("Time", t.getBaseName());

        ValidatorConfigData selection = new ValidatorConfigData(5);
        selection.getOptions().add(new Option("R", "Red"));
        selection.getOptions().add(new Option("G", "Green"));
        // Selection checks the option values R and G, not the labels, so Blue fails. Options keep
        // their order through toConfigData.
        Validator s = validator(selection);
        assertTrue(s.validate("G"));
        assertFalse(s.validate("Blue"));
        assertEquals("Green", s.toConfigData().getOptions().get(1).getLabel());

        Validator b = validator(new ValidatorConfigData(6));
        // TRUE converts to Boolean.TRUE, while yes is not accepted as a boolean.
        assertEquals(Boolean.TRUE, b.convert("TRUE"));
        assertFalse(b.validate("yes"));
    }

    @Test
    public void badFacetsAreRefused() throws Exception {
        // addFacet must refuse four inputs: an unknown facet name, a value that can't be parsed
        // for the validator's type, options on a decimal validator, and a pattern that isn't a
        // valid regular expression.
        Validator v = new DecimalValidator();
        try {
            v.addFacet("noSuchFacet", "1", null);
            fail();
        } catch (ValidatorException expected) {
        }
        try {
            v.addFacet(Validator.FACET_MIN_EXCLUSIVE, "abc", null);
            fail();
        } catch (ValidatorException expected) {
        }
        try {
            v.addFacet(Validator.FACET_OPTION, "x", null);
            fail();
        } catch (ValidatorException expected) {
        }
        try {
            new StringValidator().addFacet(Validator.FACET_PATTERN, "[a-", null);
            fail();
        } catch (ValidatorException expected) {
        }
    }
}
