/*
 * Dagger object graph that injects the statistics, standings and players screens; its one module
 * hands out the Application it was built with and binds DataSource to RemoteDataSource.
 */
package com.zalralor.helpers;

import android.app.Application;

import com.zalralor.devpackage.roster.player.list.PlayersListFragment;
import com.zalralor.devpackage.standings.StandingsActivity;
import com.zalralor.devpackage.statistics.StatisticsActivity;
import com.zalralor.source.DataSource;
import com.zalralor.source.RemoteDataSource;

import javax.inject.Singleton;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

/**
 * The app's object graph: the Application and the DataSource, for the screens' presenters.
 */
@Singleton
@Component(modules = AppComponent.AppModule.class)
public interface AppComponent {
	void inject(StatisticsActivity activity);

	void inject(StandingsActivity activity);

	void inject(PlayersListFragment fragment);

	@Module
	class AppModule {
		private final Application application;

		AppModule(Application application) {
			this.application = application;
		}

		@Provides
		Application provideApplication() {
			return application;
		}

		@Provides
		@Singleton
		DataSource provideDataSource(RemoteDataSource source) {
			return source;
		}
	}
}
