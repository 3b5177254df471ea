// Stand-in for the Flutter engine (io.flutter): supplies the SplashScreen of a Flutter screen.
package io.flutter.embedding.android;

public interface SplashScreenProvider {

    SplashScreen provideSplashScreen();
}
