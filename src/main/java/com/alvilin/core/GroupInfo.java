/*
 * Collects three sets that make up a group: users keyed by user id, UserGroup objects, and e-mail
 * entries keyed by address. Callers fill the sets through the add methods, then read them back
 * through the iterators, the counts, getUserIdArray or toXML. UserInfo and EmailInfo base equality
 * and hashing on a single field. So adding a user whose id is already present, or an address
 * already present with another locale, leaves the first entry in place.
 */
package com.alvilin.core;

import com.gartaro.langutil.EqualityUtils;
import com.alvilin.client.persistence.UserGroup;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jdom.Element;

/**
 * Holds the users, groups and e-mail addresses that make up a group.
 */
public class GroupInfo  implements Serializable
{
	private static final long serialVersionUID = 2284105857884550136L;
private Set<UserInfo> _userIds = new HashSet<UserInfo>();
   private Set<UserGroup> _groupIds = new HashSet<UserGroup>();
   private Set<EmailInfo> _emailIds = new HashSet<EmailInfo>();

   public GroupInfo() {
   }

   public Iterator<UserInfo> getUserIterator()
   {
      return _userIds.iterator();
   }
   public int getNumberOfUsers()
   {
      return _userIds.size();
   }
   /**
    * Positions follow HashSet iteration order, not insertion order, and the length always equals
    * getNumberOfUsers.
    */
   public BigDecimal[] getUserIdArray() {
      BigDecimal[] users = new BigDecimal[_userIds.size()];

      int i = 0;
      Iterator<UserInfo> it = getUserIterator();
      while (it.hasNext())
      {
         UserInfo ui = it.next();
         users[i++] = ui.getUserId();
      }

      return users;
   }
   /**
    * For a duplicate id HashSet.add leaves the set unchanged, so the name stored first is kept.
    */
   public void addUser(String userName, BigDecimal userId)
   {
      _userIds.add(new UserInfo(userName, userId));
   }

   public Iterator<UserGroup> getGroupIterator()
   {
      return _groupIds.iterator();
   }
   public int getNumberOfGroups()
   {
      return _groupIds.size();
   }
   public void addGroup(UserGroup ug)
   {
      _groupIds.add(ug);
   }

   /**
    * A repeated address is ignored even with a different locale, because EmailInfo equality looks
    * only at the address.
    */
   public void addEmailInfo(String email, String loc)
   {
      _emailIds.add(new EmailInfo(email, loc));
   }
   /**
    * A probe with a null locale is enough because hashCode and equals ignore the locale; the hash
    * comes from String.hashCode, so the match is case-sensitive.
    */
   public boolean containsEmailInfo(String email)
   {
      return _emailIds.contains(new EmailInfo(email, null));
   }
   public Iterator<EmailInfo> getEmailIterator()
   {
      return _emailIds.iterator();
   }
   public int getNumberOfEmails()
   {
      return _emailIds.size();
   }

   public String toString()
   {
      return "[users: " + _userIds + "][groups: " + _groupIds + "][emails: " + _emailIds + "]";
   }

   /**
    * Null content gives an empty element instead of failing, which lets an entry with a null name
    * or address still be written.
    */
   private static Element newElement(String name, String content)
   {
      Element e = new Element(name);
      if (content != null)
         e.addContent(content);
      return e;
   }

   /**
    * Adds exactly one groupInfo child to elem, containing groups, then users, then e-mails, each
    * in set iteration order.
    */
   public void toXML(Element elem)
   {
      Element groupInfoElem = new Element("groupInfo");
      Iterator<UserGroup> it = getGroupIterator();
      while (it.hasNext())
         it.next().toXML(groupInfoElem);

      Iterator<UserInfo> it1 = getUserIterator();
      while (it1.hasNext())
         it1.next().toXML(groupInfoElem);

      Iterator<EmailInfo> it2 = getEmailIterator();
      while (it2.hasNext())
         it2.next().toXML(groupInfoElem);

      elem.addContent(groupInfoElem);
   }

   /**
    * Sorting by compare orders entries by numeric userId, the same field that equals and hashCode
    * use.
    */
   public static class UserInfo implements Comparator, Serializable
   {
      private String userName = null;
      private BigDecimal userId = null;

      private UserInfo(String userName, BigDecimal userId)
      {
         this.userName = userName;
         this.userId = userId;
      }

      public String getUserName()
      {
         return userName;
      }

      public BigDecimal getUserId()
      {
         return userId;
      }
      
      public int compare(Object o1, Object o2)
      {
         return ((UserInfo)o1).userId.compareTo(((UserInfo)o2).userId);
      }

      public int hashCode()
      {
         return userId.hashCode();
      }

      public boolean equals(Object obj)
      {
         return (obj instanceof UserInfo) &&
                 EqualityUtils.objectsEqual(userId, ((UserInfo)obj).userId);
      }

      public void toXML(Element elem)
      {
         Element userInfoElem = new Element("userInfo");
         userInfoElem.addContent(newElement("userName", userName));
         userInfoElem.addContent(newElement("userId", userId.toString()));

         elem.addContent(userInfoElem);
      }
   }

   public static class EmailInfo implements Comparator, Serializable
   {
      private String email = null;
      private String locale = null;

      private EmailInfo(String email, String locale)
      {
         this.email = email;
         this.locale = locale;
      }

      public String getEmail() {return email;}
      public String getLocale() { return locale; }

      /**
       * Comparison ignores case, so a sort with this comparator can rank as equal two addresses
       * that the set keeps as separate entries.
       */
      public int compare(Object o1, Object o2)
      {
         String b1 = ((EmailInfo)o1).email;
         String b2 = ((EmailInfo)o2).email;

         return b1.compareToIgnoreCase(b2);
      }

      public int hashCode()
      {
         if (email != null)
            return email.hashCode();
         else
            return 0;
      }

      public boolean equals(Object obj)
      {
         return (obj instanceof EmailInfo) &&
                 EqualityUtils.objectsEqual(email, ((EmailInfo)obj).email);
      }

      public void toXML(Element elem)
      {
         Element emailInfoElem = new Element("emailInfo");
         // Only the address is written; the locale is not part of the XML.
         emailInfoElem.addContent(newElement("email", email));

         elem.addContent(emailInfoElem);
      }
   }
}
