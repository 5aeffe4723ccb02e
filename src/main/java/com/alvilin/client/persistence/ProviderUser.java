package com.alvilin.client.persistence;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.autogen.ProviderUserAutoGen;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PasswordSecurity;
import com.alvilin.core.security.PasswordChecker;
import com.alvilin.core.security.SimplePasswordChecker;
import com.alvilin.utility.crypto.DigestConfiguration;
import com.alvilin.utility.crypto.PasswordService;

public class ProviderUser extends ProviderUserAutoGen
{

	public boolean authenticate(String credential)
	{
		// test the password
		return PasswordService.passwordCheck(getPasswd(), credential);
	}
	
	/**
	 * Sets a new password after checking its strength and that it differs from the current and stored old passwords.
	 */
	public void changePassword(String newPassword) throws AlraNoException
	{
		// Rejections come first: strength, then the current password, then the stored history. Any
		// of them throws before the stored password changes.
		PasswordChecker pwdChecker = new SimplePasswordChecker();

		// check the strength of the password
		String result = pwdChecker.checkPassword(newPassword, this.getUserName());
		
		if(result != null)
		{		
			throw new AlraNoException(result);
		}
		PasswordSecurity passwordSecurity = TWConfiguration.getInstance().getServer().getPasswordSecurity();
		// The settings are held as strings; a non-numeric value throws NumberFormatException here.
		DigestConfiguration digestConf = new DigestConfiguration(passwordSecurity.getDigestName(),
				Long.parseLong(passwordSecurity.getNumberOfIterations()), Integer.parseInt(passwordSecurity.getSaltLength()));
	
		String encryptedNewPassword = PasswordService.encryptNewPassword(digestConf, newPassword);
		
		// get the current password
		String encryptedCurrentPassword = this.getPasswd();
		if (PasswordService.passwordCheck(encryptedCurrentPassword, newPassword))
		{// same as current password
			throw new AlraNoException(UIMessages.getMessage("servlet.util.manager.Internal_User.New_Password_Same_as_an_Old", LocaleUtils.getCurrentUserLocale(), new Object[0]));
		}	

		// see if the password is one one of the used passwords
		int count = 0;
		if(this.getOldPasswords() != null)
		{
			// The history is one string of digests joined by the separator; count tracks how many
			// entries it holds.
			String encryptedOldPasswords[] = this.getOldPasswords().split(PasswordService.getPasswordSeparator());
			for (String encryptedOldPassword : encryptedOldPasswords)
			{
				if (PasswordService.passwordCheck(encryptedOldPassword, newPassword))
				{// same as an old password
					throw new AlraNoException(UIMessages.getMessage("servlet.util.manager.Internal_User.New_Password_Same_as_an_Old", LocaleUtils.getCurrentUserLocale(), new Object[0]));
				}
				count++;
			}
		}
		// set the new password
		this.setPasswd(encryptedNewPassword);

		// The replaced digest joins the history only if one existed, so a first password leaves
		// the history unchanged.
		if (encryptedCurrentPassword != null)
		{
			String oldPasswords = this.getOldPasswords();
			if (oldPasswords == null)
			{
				oldPasswords = encryptedCurrentPassword;
				count++;
			}
			else
			{
				oldPasswords = oldPasswords + PasswordService.getPasswordSeparator() + encryptedCurrentPassword;
				// Adds one for the entry just appended. Example: 3 stored plus the current one
				// gives count 4.
				count++;
			}
			int numberOfStoredOldPasswords = Integer.parseInt(passwordSecurity
					.getNumberOfStoredOldPasswords());
			// Drops the oldest entries from the front until count is within the limit. With limit
			// 3, A|B|C plus D gives count 4, and one pass leaves B|C|D. pos + 1 skips exactly one
			// character.
			while (count > numberOfStoredOldPasswords){
				int pos = oldPasswords.indexOf(PasswordService.getPasswordSeparator());
				// If no separator is found only one entry is left, so the history is emptied and the
				// loop ends.
				if (pos != -1)
					oldPasswords = oldPasswords.substring(pos + 1);
				else
				{
					oldPasswords = null;
					break;
				}
				count--;
			}
			this.setOldPasswords(oldPasswords);
		}
	}
}
