/*
 * Looks up messages from UIMessages, VEMessages and ICMMessages by key and locale and compares the
 * formatted text, covering English and German translations, fallback to the base bundle for a
 * missing German key, and substitution of arguments.
 */
package com.alvilin.client.i18n;

import static org.junit.Assert.*;

import com.alvilin.client.icm.ICMMessages;

import java.util.Locale;

import org.junit.Test;

/** The message bundles, with arguments and locales. */
public class MessagesTest {
    @Test
    public void messagesWithArgumentsAndLocales() {
        assertEquals("The password must have at least 6 characters.",
                UIMessages.getMessage("servlet.util.manager.Internal_User.Invalid_Password_Length", Locale.ENGLISH));
        assertEquals("Das Kennwort muss mindestens 6 Zeichen haben.",
                UIMessages.getMessage("servlet.util.manager.Internal_User.Invalid_Password_Length", Locale.GERMAN));
        assertEquals("a key the translation lacks comes from the base bundle", "Untitled",
                UIMessages.getMessage("UniqueNameGenerator.generateUniqueName.prefix", Locale.GERMAN));
        // The trailing 42 is substituted into the message pattern.
        assertEquals("Process instance 42", UIMessages.getMessage("server.ejb.bpd.BPDInstanceDescriptor.executionContextLabel", Locale.ENGLISH, 42));
        // The two arguments fill the pattern in order: 3 as the limit and "abcd" as the quoted
        // value.
        assertEquals("The value may have at most 3 characters: \"abcd\".",
                VEMessages.getMessage("com.alvilin.client.persistence.common.validator.StringPropertyValidator.too.long", Locale.ENGLISH, 3, "abcd"));
        // This VEMessages overload takes the locale first and the bundle name as its own argument
        // ahead of the key.
        assertEquals("A lane named \"x\" already exists.",
                VEMessages.getMessage(Locale.ENGLISH, "com.alvilin.bpd.model.impl.validators", "BPDLaneNameValidator.name.not.unique", "x"));
        assertEquals("The case type definition is not valid.",
                ICMMessages.getMessage("ICMCaseTypeImporter.invalid_casetype_exception_message", Locale.ENGLISH));
    }
}
