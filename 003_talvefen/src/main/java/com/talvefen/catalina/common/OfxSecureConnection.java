package com.talvefen.catalina.common;

import com.talvefen.catalina.CatalinaConstants;
import com.talvefen.catalina.freshbooks.processor.FreshBooksException;
import com.talvefen.catalina.ofx.elements.OfxConnectionReturnCode;
import com.talvefen.catalina.shoeboxed.processor.ShoeboxedException;
import com.talvefen.mymoney.shared.crypt.FastBase64;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Also acts as an X509TrustManager that hands every check to the platform default trust manager.
 */
public class OfxSecureConnection implements X509TrustManager
{
  /**
   * Installs the platform's default-trust TLS factory as the process-wide default for every
   * HttpsURLConnection, not just this one, then posts.
   */
  public OfxConnectionReturnCode postSecureOfxMessage(String connectionUrl, String theData, StringBuffer sb) throws NoSuchAlgorithmException, KeyManagementException, IOException
  {
    //
    // Use the default trust managers to validate certificate chains
    //
    SSLContext sslContext = SSLContext.getInstance("TLS");
    sslContext.init(null, null, null);
    SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
    HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);

    // The null connection is only a placeholder; postMessage opens its own connection from the
    // URL.
    HttpsURLConnection conn = null;
    return postMessage(conn, connectionUrl, theData, sb);
  }

  public OfxConnectionReturnCode postOfxMessage(String connectionUrl, String theData, StringBuffer sb) throws IOException
  {
    HttpURLConnection conn = null;
    return postMessage(conn, connectionUrl, theData, sb);
  }

  private OfxConnectionReturnCode postMessage(HttpURLConnection conn, String connectionUrl, String theData, StringBuffer sb) throws IOException
  {
    OfxConnectionReturnCode connCode = OfxConnectionReturnCode.CLIENTERROR;
    // With a blank URL or body, nothing is sent and CLIENTERROR is returned.
    if (StringUtils.isValid(connectionUrl) && StringUtils.isValid(theData))
    {
      URL url = new URL(connectionUrl);
      conn = (HttpURLConnection) url.openConnection();
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "application/x-ofx");
      conn.setRequestProperty("Accept", "*/*, application/x-ofx");
      conn.setRequestProperty("User-Agent", CatalinaConstants.USER_AGENT);

      // Send the message with \r\n line endings
      theData = theData.replaceAll("\n", "\r\n");
      // Content-Length counts the bytes of the body in the default charset used by the writer.
      conn.setRequestProperty("Content-Length", Integer.toString(theData.getBytes().length));
      conn.connect();
      OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
      wr.write(theData);
      wr.flush();
      wr.close();

      // Get the response
      int responseCode = conn.getResponseCode();
      // Only 2xx responses are read; each line gets "\n" added, so a CRLF reply comes back with LF
      // endings.
      if (responseCode >= 200 && responseCode < 300)
      {
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String line = in.readLine();
        while (line != null)
        {
          sb.append(line).append("\n");
          line = in.readLine();
        }
        connCode = OfxConnectionReturnCode.map(responseCode);
      }
      else if (responseCode >= 400 && responseCode < 500)
      {
        // 4xx responses, and every other non-2xx code, become IOExceptions instead of a returned
        // code.
        throw new IOException(responseCode + ": HTTP Error with client request: " + conn.getResponseMessage());
      }
      else
      {
        throw new IOException(responseCode + ": HTTP Invalid response code from OFX server: " + conn.getResponseMessage());
      }
    }
    return connCode;
  }

  public OfxConnectionReturnCode postFreshBooksMessage(String connectionUrl, String apiKey, String theData, StringBuffer sb) throws FreshBooksException, IOException
  {
    OfxConnectionReturnCode result = null;
    HttpURLConnection connection = null;
    URL url = new URL(connectionUrl);
    connection = (HttpURLConnection) url.openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);

    // HTTP Basic auth with the API key as the user name and an empty password, e.g. "key:"
    // base64-encoded.
    String userpassword = apiKey + ":";
    String encodedAuthorization = FastBase64.encodeBytes(userpassword.getBytes());

    connection.setRequestProperty("Authorization","Basic " + encodedAuthorization);
    connection.setRequestProperty("Accept", "*/*");
    connection.setRequestProperty("User-Agent", CatalinaConstants.USER_AGENT);
    // Same byte-based length as in postMessage. A null body fails here with a NullPointerException
    // before any request is sent.
    connection.setRequestProperty("Content-Length", Integer.toString(theData.getBytes().length));

    OutputStreamWriter wr = null;
    try
    {
      wr = new OutputStreamWriter(connection.getOutputStream());
      wr.write(theData);
      wr.flush();
    }
    catch (Exception e)
    {
      // Any write failure becomes a FreshBooksException carrying the URL and the cause's message.
      throw new FreshBooksException("Unable to connect to: " + connectionUrl + "\n" + e.getMessage());
    }
    finally
    {
      if (wr != null)
      {
        try
        {
          wr.close();
        }
        catch (IOException e)
        {
          // ignore failures when closing the writer
        }
      }
    }
    try
    {
      // Get the response
      int responseCode = connection.getResponseCode();

      // The default branch is listed first but still runs only when no case label matches; it
      // covers 2xx and any code not listed below.
      switch(responseCode)
      {
        default:
        {
          BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
          // The new reader is never null, so this check always passes.
          if (in != null)
          {
            String line = in.readLine();
            while (line != null)
            {
              sb.append(line).append("\n");
              line = in.readLine();
            }
          }
          result = OfxConnectionReturnCode.map(responseCode);
          break;
        }
        // Each listed error code throws, and the catch below wraps it again, so the caller sees
        // "Unable to connect to..." followed by this message.
        case HttpURLConnection.HTTP_BAD_REQUEST:
        {
          throw new FreshBooksException("400 - The request contains bad syntax or cannot be fulfilled");
        }
        case HttpURLConnection.HTTP_UNAUTHORIZED:
        {
          throw new FreshBooksException("401 - Unauthorized: Access is denied due to invalid credentials");
        }
        case HttpURLConnection.HTTP_PAYMENT_REQUIRED:
        {
          throw new FreshBooksException("402 - Payment Required");
        }
        case HttpURLConnection.HTTP_FORBIDDEN:
        {
          throw new FreshBooksException("403 - Forbidden");
        }
        case HttpURLConnection.HTTP_NOT_FOUND:
        {
          // The server has not found anything matching the Request-URI. No indication is given of whether the condition is temporary or permanent.
          // This status code is commonly used when the server does not wish to reveal exactly why the request has been refused, or when no other response is applicable.
          throw new FreshBooksException("404 - Not Found");
        }
        case HttpURLConnection.HTTP_BAD_METHOD:
        {
          throw new FreshBooksException("405 - Method Not Allowed");
        }
        case HttpURLConnection.HTTP_NOT_ACCEPTABLE:
        {
          throw new FreshBooksException("406 - Not Acceptable");
        }
        case HttpURLConnection.HTTP_PROXY_AUTH:
        {
          throw new FreshBooksException("407 - Proxy Authentication Required");
        }
        case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
        {
          throw new FreshBooksException("408 - Request Timeout");
        }
        case HttpURLConnection.HTTP_CONFLICT:
        {
          // The request could not be completed due to a conflict with the current state of the resource.
          // This code is only allowed in situations where it is expected that the user might be able to resolve the conflict and resubmit the request.
          // The response body SHOULD include enough information for the user to recognize the source of the conflict.
          // Ideally, the response entity would include enough information for the user or user agent to fix the problem; however, that might not be possible and is not required.
          // Conflicts are most likely to occur in response to a PUT request.
          // For example, if versioning were being used and the entity being PUT included changes to a resource which conflict with those made by an earlier (third-party) request, the server might use the 409 response to indicate that it can't complete the request.
          // In this case, the response entity would likely contain a list of the differences between the two versions in a format defined by the response Content-Type.
          throw new FreshBooksException("409 - Conflict");
        }
        case HttpURLConnection.HTTP_GONE:
        {
          // The requested resource is no longer available at the server and no forwarding address is known.
          // This condition is expected to be considered permanent.
          // Clients with link editing capabilities SHOULD delete references to the Request-URI after user approval.
          // If the server does not know, or has no facility to determine, whether or not the condition is permanent, the status code 404 (Not Found) SHOULD be used instead
          // This response is cacheable unless indicated otherwise.
          // The 410 response is primarily intended to assist the task of web maintenance by notifying the recipient that the resource is intentionally unavailable and that the server owners desire that remote links to that resource be removed.
          // Such an event is common for limited-time, promotional services and for resources belonging to individuals no longer working at the server's site.
          // It is not necessary to mark all permanently unavailable resources as "gone" or to keep the mark for any length of time -- that is left to the discretion of the server owner.
          throw new FreshBooksException("410 - Gone");
        }
        case HttpURLConnection.HTTP_LENGTH_REQUIRED:
        {
          throw new FreshBooksException("411 - Length Required");
        }
        case HttpURLConnection.HTTP_PRECON_FAILED:
        {
          throw new FreshBooksException("412 - Precondition Failed");
        }
        case HttpURLConnection.HTTP_ENTITY_TOO_LARGE:
        {
          throw new FreshBooksException("413 - Request Entity Too Large");
        }
        case HttpURLConnection.HTTP_REQ_TOO_LONG:
        {
          throw new FreshBooksException("414 - Request URI Too Long");
        }
        case HttpURLConnection.HTTP_UNSUPPORTED_TYPE:
        {
          throw new FreshBooksException("415 - Unsupported Media Type");
        }
        case 416:
        {
          throw new FreshBooksException("416 - Requested Range Not Satisfiable");
        }
        case 417:
        {
          throw new FreshBooksException("417 - Expectation Failed");
        }
        case HttpURLConnection.HTTP_INTERNAL_ERROR:
        {
          throw new FreshBooksException("500 - Internal Server Error");
        }
        case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
        {
          throw new FreshBooksException("501 - Not Implemented");
        }
        case HttpURLConnection.HTTP_BAD_GATEWAY:
        {
          throw new FreshBooksException("502 - Bad Gateway");
        }
        case HttpURLConnection.HTTP_UNAVAILABLE:
        {
          throw new FreshBooksException("503 - Service Unavailable");
        }
        case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
        {
          throw new FreshBooksException("504 - Gateway Timeout");
        }
        case HttpURLConnection.HTTP_VERSION:
        {
          throw new FreshBooksException("505 - HTTP Version Not Supported");
        }
      }
    }
    catch (Exception e)
    {
      throw new FreshBooksException("Unable to connect to: " + connectionUrl + "\n" + e.getMessage());
    }
    return result;
  }

  public OfxConnectionReturnCode postShoeboxedMessage(String connectionUrl, String appname, String theData, StringBuffer sb) throws ShoeboxedException, IOException
  {
    OfxConnectionReturnCode result = null;
    HttpURLConnection connection = null;
    // Query parameters are added to the URL without encoding, so an appname containing & or spaces
    // changes the query.
    StringBuffer fullConnectionUrl = new StringBuffer(connectionUrl).append("?").append("appname=").append(appname).append("&appurl=http://www.vendor.example&").append("appparams=").append("shoeboxed").append("&SignIn=1");
    URL url = new URL(fullConnectionUrl.toString());
    connection = (HttpURLConnection) url.openConnection();
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    connection.setRequestProperty("Accept", "*/*");
    connection.setRequestProperty("User-Agent", CatalinaConstants.USER_AGENT);
    connection.setRequestProperty("Content-Length", Integer.toString(theData.getBytes().length));

    OutputStreamWriter wr = null;
    try
    {
      wr = new OutputStreamWriter(connection.getOutputStream());
      wr.write(theData);
      wr.flush();
    }
    catch (Exception e)
    {
      throw new ShoeboxedException("Unable to connect to: " + connectionUrl + "\n" + e.getMessage());
    }
    finally
    {
      if (wr != null)
      {
        try
        {
          wr.close();
        }
        catch (IOException e)
        {
          // ignore failures when closing the writer
        }
      }
    }
    try
    {
      // Get the response
      int responseCode = connection.getResponseCode();
      switch(responseCode)
      {
        default:
        {
          BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
          if (in != null)
          {
            String line = in.readLine();
            while (line != null)
            {
              sb.append(line).append("\n");
              line = in.readLine();
            }
          }
          result = OfxConnectionReturnCode.map(responseCode);
          break;
        }
        // Codes 1 to 5 are not HTTP statuses and raise FreshBooksException, which the catch below
        // rewraps as ShoeboxedException.
        case 1:
        {
          throw new FreshBooksException("1 - Error: Bad Credentials (Invalid User and/or App Token)");
        }
        case 2:
        {
          throw new FreshBooksException("2 -  Error: Unknown API Call");
        }
        case 3:
        {
          throw new FreshBooksException("3 - Error: Restricted IP");
        }
        case 4:
        {
          throw new FreshBooksException("4 - Error: XML Validation");
        }
        case 5:
        {
          throw new FreshBooksException("5 - Error: Internal Error");
        }
      }

    }
    catch (Exception e)
    {
      throw new ShoeboxedException("Unable to connect to: " + connectionUrl + "\n" + e.getMessage());
    }
    return result;
  }

  /**
   * Builds a fresh factory on every call and returns its first X509 manager; throws
   * IllegalStateException if none exists.
   */
  private static X509TrustManager defaultTrustManager()
  {
    try
    {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init((KeyStore) null);
      for (TrustManager tm : tmf.getTrustManagers())
      {
        if (tm instanceof X509TrustManager)
        {
          return (X509TrustManager) tm;
        }
      }
    }
    catch (GeneralSecurityException e)
    {
      throw new IllegalStateException(e);
    }
    throw new IllegalStateException("No X509TrustManager available");
  }

  /**
   * Certificate failures leave as unchecked SecurityException, because the overriding signature
   * does not declare CertificateException.
   */
  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
  {
    try
    {
      defaultTrustManager().checkClientTrusted(chain, authType);
    }
    catch (CertificateException e)
    {
      throw new SecurityException(e.getMessage(), e);
    }
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
  {
    try
    {
      defaultTrustManager().checkServerTrusted(chain, authType);
    }
    catch (CertificateException e)
    {
      throw new SecurityException(e.getMessage(), e);
    }
  }

  @Override
  public X509Certificate[] getAcceptedIssuers()
  {
    return defaultTrustManager().getAcceptedIssuers();
  }
}
