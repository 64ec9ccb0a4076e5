-- Plateforme du portail : porteurs, académies, établissements, personnes et leurs profils, services
CREATE TABLE porteur (
  code    VARCHAR(20) PRIMARY KEY,
  libelle VARCHAR(100) NOT NULL
);
CREATE TABLE academie (
  id      BIGINT PRIMARY KEY,
  libelle VARCHAR(100) NOT NULL
);
CREATE TABLE etablissement (
  id                         BIGINT PRIMARY KEY,
  uai                        VARCHAR(20),
  nom_courant                VARCHAR(200) NOT NULL,
  type_structure             VARCHAR(50),
  academie_id                BIGINT REFERENCES academie(id),
  code_porteur               VARCHAR(20) REFERENCES porteur(code),
  structure_rattachement_fct BIGINT
);
CREATE TABLE personne (
  id           BIGINT PRIMARY KEY,
  login        VARCHAR(100) UNIQUE,
  nom_usage    VARCHAR(100) NOT NULL,
  prenom       VARCHAR(100) NOT NULL,
  email        VARCHAR(200),
  code_porteur VARCHAR(20) REFERENCES porteur(code)
);
-- profil (ELEVE, PERSONNE_REL_ELEVE, ENSEIGNANT, PERSONNEL_NON_ENSEIGNANT, INVITE, UTILISATEUR_ADMINISTRATEUR) dans un établissement
CREATE TABLE rel_personne_profil (
  personne_id      BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id),
  profil           VARCHAR(50) NOT NULL
);
CREATE TABLE service (
  id      BIGINT PRIMARY KEY,
  libelle VARCHAR(100) NOT NULL
);
-- services ouverts dans un établissement
CREATE TABLE service_etablissement (
  service_id       BIGINT NOT NULL REFERENCES service(id),
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id),
  actif            BOOLEAN NOT NULL DEFAULT TRUE
);
-- accès, gestion et validation d'un service par profil dans un établissement
CREATE TABLE acces_gestion_service (
  etablissement_id          BIGINT NOT NULL REFERENCES etablissement(id),
  service_id                BIGINT NOT NULL REFERENCES service(id),
  eleve_acces               BOOLEAN NOT NULL DEFAULT FALSE,
  enseignant_acces          BOOLEAN NOT NULL DEFAULT FALSE,
  personnel_acces           BOOLEAN NOT NULL DEFAULT FALSE,
  parent_acces              BOOLEAN NOT NULL DEFAULT FALSE,
  autre_acces               BOOLEAN NOT NULL DEFAULT FALSE,
  eleve_gestion             BOOLEAN NOT NULL DEFAULT FALSE,
  enseignant_gestion        BOOLEAN NOT NULL DEFAULT FALSE,
  personnel_gestion         BOOLEAN NOT NULL DEFAULT FALSE,
  parent_gestion            BOOLEAN NOT NULL DEFAULT FALSE,
  autre_gestion             BOOLEAN NOT NULL DEFAULT FALSE,
  enseignant_validateur     BOOLEAN NOT NULL DEFAULT FALSE,
  personnel_validateur      BOOLEAN NOT NULL DEFAULT FALSE,
  PRIMARY KEY (etablissement_id, service_id)
);
-- gestionnaires d'une application dans un établissement (appli : nom de l'application, ex. web-gestion-ressources)
CREATE TABLE gestionnaire_service (
  personne_id      BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id),
  appli            VARCHAR(50) NOT NULL
);
-- plage horaire de la réservation de matériel d'un établissement
CREATE TABLE info_reservation_materiel (
  etablissement_id     BIGINT PRIMARY KEY REFERENCES etablissement(id),
  heure_debut          TIME NOT NULL DEFAULT '08:00',
  heure_fin            TIME NOT NULL DEFAULT '18:00',
  creneau_midi_visible BOOLEAN NOT NULL DEFAULT TRUE,
  heure_midi_debut     TIME,
  heure_midi_fin       TIME
);
