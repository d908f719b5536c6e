package app.network

import android.content.Context
import api.ApiBaseUrl
import com.obrezo.jr.R
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The API base URL setting: the string resource api_base_url. */
fun apiBaseUrl(context: Context): ApiBaseUrl = ApiBaseUrl(context.getString(R.string.api_base_url))

/** The Retrofit that ApiService is created from: [baseUrl], the app's [client], [moshi] JSON and Result calls. */
fun apiRetrofit(baseUrl: ApiBaseUrl, client: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
    .baseUrl(baseUrl.url)
    .client(client)
    .addCallAdapterFactory(ResultCallAdapterFactory(moshi))
    .addConverterFactory(MoshiConverterFactory.create(moshi))
    .build()
