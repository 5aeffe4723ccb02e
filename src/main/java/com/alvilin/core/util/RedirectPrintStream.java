/*
 * Captures console output written by one thread into an in-memory buffer while output from every
 * other thread is left alone. push installs a new instance as System.out or System.err, wrapping
 * whatever stream was there, so repeated pushes form a chain linked through delegate. Each print,
 * write, format and append override sends the calling thread's output to its buffer and hands
 * every other thread's output to the next link. pop unlinks the caller's most recent link and
 * returns it, so getMessage can read the captured text; push and pop are paired per thread, both
 * under the lockBox monitor.
 */
package com.alvilin.core.util;

import com.alvilin.logger.WLELoggerConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Locale;
import java.util.logging.Level;

/**
 * A simple class for redirecting the input from System.out or System.err for a particular thread temporarily
 * while it is executing.
 */
public class RedirectPrintStream extends PrintStream
{
   /**
    * Used only by pop, to trace the captured text at FINE level.
    */
   private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
         "WLEPIIMessages");
   /**
    * Next stream in the chain: either the stream installed when this link was pushed or, after pop
    * removes the link just below, that removed link's own delegate.
    */
   private PrintStream delegate;
   /**
    * Autoflushing stream over baos that receives the owning thread's output.
    */
   private PrintStream local;
   private ByteArrayOutputStream baos;
   /**
    * Id of the thread that pushed this link; only calls made from that thread are captured.
    */
   private long         forThread;

   /**
    * Simple redirection class factory that creates and returns a log System.out or System.err
    * print stream contained in a subclass of java.io.PrintStream
    *
    * @param isOut If true, PrintStream means System.out, else System.err
    * @param messageTag Identifier for the particular message making the redirection.
    * @return Returns the newly constructed PrintStream.
    */
   public static RedirectPrintStream push( final boolean isOut, final String messageTag )
   {
      // doPrivileged runs the swap with this class's own permissions, so when a security manager
      // is installed the caller does not itself need the setIO runtime permission.
      return (RedirectPrintStream) AccessController.doPrivileged( new PrivilegedAction()
      {
         public Object run()
         {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            long threadID = Thread.currentThread().getId();
            // Reading the current System stream and replacing it happen under the same monitor as
            // pop, so a concurrent pop cannot splice the chain between the two steps.
            synchronized (lockBox)
            {
               if ( isOut )
               {
                  // The current head becomes the delegate, so an earlier redirection by this or
                  // another thread stays reachable below the new link.
                  RedirectPrintStream rps = new RedirectPrintStream( baos, threadID, System.out );
                  System.setOut( rps );
                  return rps;  
               }
               else
               {
                  RedirectPrintStream rps = new RedirectPrintStream( baos, threadID, System.err );
                  System.setErr( rps );
                  return rps;
               }
            }
         }
      } );
   }
   
   /**
    * Simple redirection class factory that restores the proper redirection.
    *
    * @param isOut If true, PrintStream means System.out, else System.err
    * @param messageTag Identifier for the particular message making the redirection.
    * @return Returns the removed PrintStream of the calling thread or null.
    */
   public static RedirectPrintStream pop( final boolean isOut, String messageTag )
   {
      return (RedirectPrintStream) AccessController.doPrivileged( new PrivilegedAction()
      {
         public Object run()
         {
            synchronized (lockBox)
            {
               // Walks from the head of the chain toward the real stream, ending at the first
               // stream that is not a redirect.
               PrintStream ps = isOut ? System.out : System.err;
               RedirectPrintStream prev = null;
               long threadID = Thread.currentThread().getId();
               // Example: thread A pushes, then B pushes, giving B over A over the console. When A
               // pops, B does not match, so prev becomes B; A matches, and B's delegate becomes
               // the console, leaving B's capture intact.
               while ( ps instanceof RedirectPrintStream )
               {
                  RedirectPrintStream rps = (RedirectPrintStream) ps;
                  if ( rps.forThread == threadID )
                  {
                     // A match at the head is removed by reinstalling its delegate as the System
                     // stream; a deeper match is spliced out through the previous link.
                     if ( prev == null )
                     {
                        if ( isOut )
                        {
                           System.setOut( rps.delegate );
                        }
                        else
                        {
                           System.setErr( rps.delegate );
                        }
                     }
                     else
                     {
                        // prev stays in place, so the capture of any thread above the removed link
                        // continues.
                        prev.delegate = rps.delegate;
                     }

                     if ( logger.isLoggable( Level.FINE ) )
                     {
                        logger.fine( "Redirected System.ERR Message for thread " + Thread.currentThread() + ":" + rps.getMessage() );
                     }
                     // The removed link keeps its buffer, so getMessage still works on the
                     // returned object.
                     return rps;
                  }
                  else
                  {
                     prev = rps;
                     ps = rps.delegate;
                  }
               }
            }
            // Reached when the chain holds no link for this thread, for example a pop without a
            // matching push or a second pop after one push.
            return null;
         }
      } );
   }
   
   private RedirectPrintStream( ByteArrayOutputStream baos, long threadID, PrintStream delegate )
   {
      // The superclass also wraps baos, but every override writes through local or delegate
      // instead.
      super( baos );
      this.baos = baos;
      this.delegate = delegate;
      // Autoflush true sends each println straight through to baos.
      local = new PrintStream( baos, true );
      forThread = threadID;
   }

   /**
    * @return true if the calling thread is the same thread that requested the
    *         redirection. Otherwise, the use should apply the call to the
    *         delegate.
    */
   private boolean matchingThread() 
   {
      return Thread.currentThread().getId() == forThread;
   }

   /**
    * Monitor held by push and pop around every read and change of the chain.
    */
   public static final String lockBox = "com.alvilin.core.util.RedirectPrintStream";

   /**
    * @return the message as a string
    */
   public String getMessage() 
   {
      // Flushing first moves any bytes still held by local into baos; toString then decodes them
      // with the platform default charset.
      local.flush();
      return baos.toString();
   }

   /*
    * The following methods are from the java.io.PrintStream class. Calls from the
    * redirected thread go to the local buffer, all others to the delegate.
    */

   public PrintStream append(char c) 
   {
      // Calls from other threads go to delegate, which may be another link that repeats this test,
      // so each thread's output passes down the chain until it reaches its own buffer or the real
      // stream.
      if ( matchingThread() )
      {
         return local.append( c );
      }
      else
      {
         return delegate.append( c );
      }
   }

   public PrintStream append(CharSequence csq, int start, int end) 
   {
      if ( matchingThread() )
      {
         return local.append( csq, start, end );
      }
      else
      {
         return delegate.append( csq, start, end );
      }
   }

   public PrintStream append(CharSequence csq) 
   {
      if ( matchingThread() )
      {
         return local.append( csq );
      }
      else
      {
         return delegate.append( csq );
      }
   }

   public boolean checkError() 
   {
      if ( matchingThread() )
      {
         return local.checkError();
      }
      else
      {
         return delegate.checkError();
      }
   }
   
   /**
    * Unlike the other overrides, close ignores the calling thread and closes both the buffer
    * stream and the delegate, which may be the real console stream.
    */
   public void close()
   {
      local.close();
      delegate.close();
   }
   
   public void flush()
   {
      if ( matchingThread() )
      {
         local.flush();
      }
      else
      {
         delegate.flush();
      }
   }
   
   public PrintStream format(Locale l, String format, Object ... args) {
      if ( matchingThread() )
      {
         return local.format( l, format, args );
      }
      else
      {
         return delegate.format( l, format, args );
      }
   }

   public PrintStream format(String format, Object ... args) {
      if ( matchingThread() )
      {
         return local.format( format, args );
      }
      else
      {
         return delegate.format( format, args );
      }
   }
   
   public void print(boolean b)
   {
      if ( matchingThread() )
      {
         local.print(b);
      }
      else
      {
         delegate.print(b);
      }
   }
   
   public void print(char c)
   {
      if ( matchingThread() )
      {
         local.print(c);
      }
      else
      {
         delegate.print(c);
      }
   }
   
   public void print(char[] s)
   {
      if ( matchingThread() )
      {
         local.print(s);
      }
      else
      {
         delegate.print(s);
      }
   }
   
   public void print(double d)
   {
      if ( matchingThread() )
      {
         local.print(d);
      }
      else
      {
         delegate.print(d);
      }
   }
   
   public void print(float f)
   {
      if ( matchingThread() )
      {
         local.print(f);
      }
      else
      {
         delegate.print(f);
      }
   }
   
   public void print(int i)
   {
      if ( matchingThread() )
      {
         local.print(i);
      }
      else
      {
         delegate.print(i);
      }
   }
   
   public void print(long l)
   {
      if ( matchingThread() )
      {
         local.print(l);
      }
      else
      {
         delegate.print(l);
      }
   }
   
   public void print(Object obj)
   {
      if ( matchingThread() )
      {
         local.print(obj);
      }
      else
      {
         delegate.print(obj);
      }
   }
   
   public void print(String s)
   {
      if ( matchingThread() )
      {
         local.print(s);
      }
      else
      {
         delegate.print(s);
      }
   }
   
   public PrintStream printf(Locale l, String format, Object ... args)
   {
      if ( matchingThread() )
      {
         return local.printf( l, format, args );
      }
      else
      {
         return delegate.printf( l, format, args );
      }
   }

   public PrintStream printf( String format, Object ... args)
   {
      if ( matchingThread() )
      {
         return local.printf(format, args);
      }
      else
      {
         return delegate.printf(format, args);
      }
   }

   public void println()
   {
      if ( matchingThread() )
      {
         local.println();
      }
      else
      {
         delegate.println();
      }
   }
   
   public void println(boolean b)
   {
      if ( matchingThread() )
      {
         local.println(b);
      }
      else
      {
         delegate.println(b);
      }
   }
   
   public void println(char c)
   {
      if ( matchingThread() )
      {
         local.println(c);
      }
      else
      {
         delegate.println(c);
      }
   }
   
   public void println(char[] s)
   {
      if ( matchingThread() )
      {
         local.println(s);
      }
      else
      {
         delegate.println(s);
      }
   }
   
   public void println(double d)
   {
      if ( matchingThread() )
      {
         local.println(d);
      }
      else
      {
         delegate.println(d);
      }
   }
   
   public void println(float f)
   {
      if ( matchingThread() )
      {
         local.println(f);
      }
      else
      {
         delegate.println(f);
      }
   }
   
   public void println(int i)
   {
      if ( matchingThread() )
      {
         local.println(i);
      }
      else
      {
         delegate.println(i);
      }
   }
   
   public void println(long l)
   {
      if ( matchingThread() )
      {
         local.println(l);
      }
      else
      {
         delegate.println(l);
      }
   }
   
   public void println(Object obj)
   {
      if ( matchingThread() )
      {
         local.println(obj);
      }
      else
      {
         delegate.println(obj);
      }
   }
   
   public void println(String s)
   {
      if ( matchingThread() )
      {
         local.println(s);
      }
      else
      {
         delegate.println(s);
      }
   }
   
   /**
    * Raw bytes from the owning thread enter the buffer unchanged; getMessage decodes them later
    * with the default charset.
    */
   public void write(byte[] buf, int off, int len)
   {
      if ( matchingThread() )
      {
         local.write(buf, off, len);
      }
      else
      {
         delegate.write(buf, off, len);
      }
   }
   
   public void write(byte[] b) throws IOException {
      if ( matchingThread() )
      {
         local.write(b);
      }
      else
      {
         delegate.write(b);
      }
   }

   public void write(int b) {
      if ( matchingThread() )
      {
         local.write(b);
      }
      else
      {
         delegate.write(b);
      }
   }
}
